/*
 * Declares the read side of a format-neutral serializer: reads for primitives and strings, null
 * handling through a not-null mark, delegation to a deserialization strategy, and entry into
 * structures or inline values.
 */
package serialization;

import descriptors.SerialDescriptor;
import strategy.DeserializationStrategy;

public interface Decoder {
    char decodeChar();

    String decodeString();

    boolean decodeBoolean();

    byte decodeByte();

    short decodeShort();

    int decodeInt();

    long decodeLong();

    float decodeFloat();

    double decodeDouble();

    Void decodeNull();

    boolean decodeNotNullMark();

    Object decodeSerializableValue(DeserializationStrategy deserializer);

    CompositeDecoder beginStructure(SerialDescriptor descriptor);

    Decoder decodeInline(SerialDescriptor descriptor);
}
