/*
 * Turns the argument map of a v3 call into an XML body with StAX. Each map entry becomes one child
 * element, in the map's iteration order, and the result is set on the template as a UTF-8 body.
 */
package resto.xml;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import feign.RequestTemplate;
import feign.codec.EncodeException;
import feign.codec.Encoder;

/**
 * Writes the arguments of a v3 call (Feign hands them over as a map of the @Param names) as
 * {@code <args><name>value</name>...</args>}; a null value gives an empty element.
 */
public class RestoXmlEncoder implements Encoder {

    private static final XMLOutputFactory FACTORY = XMLOutputFactory.newFactory();

    @Override
    public void encode(Object object, Type bodyType, RequestTemplate template) {
        // Any non-map body fails at once with an EncodeException that names the body type.
        if (!(object instanceof Map))
            throw new EncodeException("A v3 call takes @Param arguments, not " + bodyType);
        StringWriter out = new StringWriter();
        try {
            XMLStreamWriter xml = FACTORY.createXMLStreamWriter(out);
            xml.writeStartElement("args");
            for (Map.Entry<?, ?> arg : ((Map<?, ?>) object).entrySet()) {
                // Keys become element names exactly as they are. Values go through
                // writeCharacters, which escapes characters such as < and &. For example,
                // {id=image-1} gives <args><id>image-1</id></args>.
                xml.writeStartElement(arg.getKey().toString());
                xml.writeCharacters(arg.getValue() == null ? "" : arg.getValue().toString());
                xml.writeEndElement();
            }
            xml.writeEndElement();
            // Closing flushes buffered output into the StringWriter before it is read. No XML
            // declaration is written because writeStartDocument is never called.
            xml.close();
        } catch (XMLStreamException e) {
            throw new EncodeException("Could not write the v3 arguments.", e);
        }
        template.body(out.toString().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }
}
