package resto.xml.sax;

/**
 * A result that is a single text, e.g. an image's data.
 */
public class StringServerResultHandler extends ServerResultHandler<String> {

    public StringServerResultHandler() {
        super(null);
    }

    @Override
    protected void end(String name, String text) {
        if (name.equals("returnValue"))
            result = text;
    }
}
