package com.lorvono.xdzl.constants;

/**
 * Enum-like constant with a key, an int code and a display label. Subclasses declare their
 * constants as static fields built with create, which makes an instance of the subclass whose
 * static initializer calls it, so the result can be cast to that subclass.
 */
public class MEnum<T> {

    private String key;
    private int value;
    private String desc;

    protected static MEnum create(String key, int value, String desc) {
        // [0] is this method, [1] the static initializer of the declaring subclass.
        String caller = new Throwable().getStackTrace()[1].getClassName();
        MEnum instance;
        try {
            instance = (MEnum) Class.forName(caller, false, MEnum.class.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + key + " for " + caller, e);
        }
        instance.key = key;
        instance.value = value;
        instance.desc = desc;
        return instance;
    }

    public String name() {
        return key;
    }

    public int value() {
        return value;
    }

    @Override
    public String toString() {
        return key + "(" + value + "," + desc + ")";
    }
}
