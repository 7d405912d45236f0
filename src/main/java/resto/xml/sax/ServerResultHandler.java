/*
 * Base SAX handler for the v3 results. It gathers each element's character data and passes the
 * trimmed text to the subclass's end, with an optional start hook for opening per-item objects.
 * The object passed to the constructor is filled in place and returned by result.
 */
package resto.xml.sax;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import feign.sax.SAXDecoder;

/**
 * Base of the v3 result handlers ({@code <result><returnValue>...</returnValue></result>}): hands each
 * element's trimmed text to {@link #end} when the element ends.
 */
public abstract class ServerResultHandler<R> extends DefaultHandler implements SAXDecoder.ContentHandlerWithResult<R> {

    /**
     * The buffer is cleared at every start and end tag. For <street><id>s</id></street>, end gets
     * ("id","s") and then ("street",""), so a parent sees only the text after its last child.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Subclasses write into this object, or replace it as a whole, as they read.
     */
    protected R result;

    protected ServerResultHandler(R result) {
        this.result = result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Text before a nested element is dropped here, so only text inside the innermost element
        // reaches end.
        text.setLength(0);
        start(qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so the pieces are appended rather than
        // replacing each other.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // qName is used, so element names are matched with any prefix as written, for example
        // "a:id" rather than "id".
        end(qName, text.toString().trim());
        text.setLength(0);
    }

    protected void start(String name) {
    }

    protected abstract void end(String name, String text);

    @Override
    public R result() {
        return result;
    }
}
