package com.evtedex.commonlib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

public class ObjectUtil {
    /**
     * A stand-in value for "nothing to report" where null is not allowed (e.g. an Rx item).
     */
    public static final Object IGNORED = new Object();

    public static boolean nonNull(Object o) {
        return o != null;
    }

    /**
     * True when the value equals any of the candidates.
     */
    public static boolean equalsAny(Object value, Object... candidates) {
        for (Object candidate : candidates) {
            if (Objects.equals(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A deep copy made by serializing and reading back; null when that fails.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T customerClone(T source) {
        if (source == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(source);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
