/*
 * Declares the write side matching Decoder: writes for primitives, null and not-null marks,
 * delegation to a serialization strategy, and composite encoders for structures and collections.
 */
package serialization;

import descriptors.SerialDescriptor;
import strategy.SerializationStrategy;

public interface Encoder {
    /**
     * Exposes the SerializersModule in effect for this encoder.
     */
    modules.SerializersModule getSerializersModule();

    void encodeChar(char value);

    void encodeString(String str);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeShort(short value);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeFloat(float value);

    void encodeDouble(double value);

    void encodeNull();

    void encodeNotNullMark();

    void encodeSerializableValue(SerializationStrategy serializer, Object value);

    CompositeEncoder beginStructure(SerialDescriptor description);

    /**
     * Unlike beginStructure, this call receives the element count before any element is written.
     */
    CompositeEncoder beginCollection(SerialDescriptor description, int collectionSize);

    Encoder encodeInline(SerialDescriptor description);
}
