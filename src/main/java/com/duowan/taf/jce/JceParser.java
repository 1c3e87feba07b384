package com.duowan.taf.jce;

/** Reads a struct from the bytes that {@link JceStruct#toByteArray()} produced. */
public class JceParser {

    public static <T extends JceStruct> T parseJce(byte[] data, T struct) {
        struct.readFrom(new JceInputStream(data));
        return struct;
    }
}
