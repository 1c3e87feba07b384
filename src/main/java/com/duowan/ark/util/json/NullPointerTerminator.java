/*
 * Walks an object graph by reflection and replaces null reference fields with default values.
 * terminate supplies a root when needed. realTerminate then visits each non-static, non-final,
 * non-primitive declared field, filling nulls and descending into non-null collections, arrays and
 * bean objects. getInitValueForType chooses empty arrays, lists and maps, zero or false boxes, or
 * an empty string, and builds other classes through newInstanceForClass, which feeds defaults to a
 * constructor's parameters. A per-thread set of types being filled stops a fresh default from
 * recursing into fields of its own type.
 */
package com.duowan.ark.util.json;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NullPointerTerminator{
    private static boolean DEFAULT_BOOLEAN = false;
    private static byte DEFAULT_BYTE = 0;
    private static short DEFAULT_SHORT = 0;
    private static int DEFAULT_INT = 0;
    private static long DEFAULT_LONG = 0;
    private static float DEFAULT_FLOAT = 0;
    private static double DEFAULT_DOUBLE = 0;

    /** Types whose fresh defaults are being filled on the current thread. */
    private static final ThreadLocal<Set<Class<?>>> FILLING_TYPES = new ThreadLocal<Set<Class<?>>>() {
        @Override
        protected Set<Class<?>> initialValue() {
            // Each thread gets its own set, so concurrent calls never see each other's in-progress
            // types.
            return new HashSet<>();
        }
    };

    /**
     * Sample bean for main: t4 is static and is skipped, while t1, t2, t3 and t5 are filled
     * regardless of their access modifiers.
     */
    private static class UserType{
        private InnerType t1 ;
        public static InnerType t4 ;
        InnerType t2;
        public InnerType t3;
        protected InnerType t5 ;

        @Override
        public String toString() {
            return "UserType{" +
                    "t1=" + t1 +
                    ", t4=" + t4 +
                    ", t3=" + t3 +
                    ", t2=" + t2 +
                    ", t5=" + t5 +
                    '}';
        }
    }

    /**
     * Has no no-argument constructor, so newInstanceForClass passes an empty string for each
     * String parameter of whichever constructor getDeclaredConstructors lists first; with the
     * one-argument form, k2 becomes "123".
     */
    private static class InnerType{
        String k1  ;
        String k2 ;

        public InnerType(String k1) {
            this.k1 = k1;
            this.k2 = "123";
        }

        public InnerType(String k1, String k2) {
            this.k1 = k1;
            this.k2 = k2;
        }

        @Override
        public String toString() {
            return "InnerType{" +
                    "k1='" + k1 + '\'' +
                    ", k2='" + k2 + '\'' +
                    '}';
        }

    }




    /* ============================= 对外接口 ================================== */


    /**
     * 除了基本类型 均有默认值
     * byte 默认值为 0
     * short 默认值为 0
     * int 默认值为 0
     * long 默认值为 0
     * double 默认值为 0
     * float 默认值为 0
     * boolean 默认值为 false
     * char 不处理
     * 其余 Bean 对象类型 均有默认值
     * */
    public static <T> T terminate(T data , Class<? extends T> tClass) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // A null root is replaced by a default built from tClass, so a bean class yields a fresh
        // instance whose own null fields are then filled.
        if (data == null) {
            data = (T) getInitValueForType(tClass, false);
        }

        realTerminate(data);
        return data ;
    }

    public static <T> T terminate(T data) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            java.lang.reflect.InvocationTargetException {

        // Unlike the two-argument form, a null root stays null because there is no class to build
        // from.
        if (data != null) {
            realTerminate(data);
        }
        return data;
    }





    /* ============================= 实现 =================================== */


    /** 只处理非null 的 data **/
    private static void realTerminate(@NotNull Object data) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, java.lang.reflect.InvocationTargetException {

        Class<?> dataClass = data.getClass() ;

        // A collection, array, map, String or boxed root falls out at one of these two checks, so
        // its elements are visited only when reached through a bean field.
        if(dataClass.equals(Object.class)){  // 不处理Object类型数据
            return;
        }
        if(!userType(dataClass)){ // 自定义类型才处理
            return ;
        }

        // Only fields declared by the runtime class itself are visited; inherited fields are not.
        Field[] fields = data.getClass().getDeclaredFields();

        for (Field field : fields) {
            Class type = field.getType();
            if (type == null || type.isPrimitive()) {
                continue;
            }
            int fModifiers = field.getModifiers();
            // Static fields such as UserType.t4 belong to the class rather than this object, and
            // final fields are left unchanged.
            if (Modifier.isStatic(fModifiers) || Modifier.isFinal(fModifiers)) {
                continue;
            }

            // Lets private and protected fields be read and written.
            field.setAccessible(true);
            Object value = field.get(data);

            if(value == null) {
                // A type whose fresh default is already being filled is left null here.
                if (FILLING_TYPES.get().contains(type)) {
                    continue;
                }
                // allowEmpty is false here, so a constructor parameter that cannot be defaulted
                // makes the exception propagate out of terminate.
                value = getInitValueForType(type, false);

                // The declared type is marked before descending, so a nested field of the same
                // type, such as a Node field inside Node, stays null instead of recursing forever.
                // The finally block unmarks it even when filling throws.
                FILLING_TYPES.get().add(type);
                try {
                    realTerminate(value);
                } finally {
                    FILLING_TYPES.get().remove(type);
                }
                // The default is stored only after its own null fields have been filled.
                field.set(data, value);
            }else if(Collection.class.isAssignableFrom(type)){
                // Null elements are left in place; only non-null elements are walked.
                for (Object item : (Collection)value) {
                    if(item != null) {
                        realTerminate(item);
                    }
                }
            }else if(type.isArray()){
                // Primitive arrays come back through Array.get as boxed values, which
                // realTerminate ignores because they are not user types.
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    Object item = Array.get(value, i);
                    if(item != null) {
                        realTerminate(item);
                    }
                }
            }else if(userType(type)){
                realTerminate(value);
            }
        }
    }

    /**
     * Types are tested in order: arrays, collections, byte, maps, the other numeric and boolean
     * types, String, and finally any remaining user type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getInitValueForType(Class<? extends T> type, boolean allowEmpty) throws IllegalAccessException,
            java.lang.reflect.InvocationTargetException, InstantiationException {
        Object value = null ;
        // For example, a String[] field receives new String[0].
        if (type.isArray()) {
            Class<?> componentType = type.getComponentType();
            if (componentType != null) {
                value = Array.newInstance(componentType, 0);
            }
        } else if (Collection.class.isAssignableFrom(type)) {
            value = new ArrayList<>();
        } else if (type.equals(Byte.class) || type.equals(byte.class)) {
            value = DEFAULT_BYTE;
        } else if (Map.class.isAssignableFrom(type)){
            value = new HashMap<>() ;
        } else if (type.equals(Short.class) || type.equals(short.class)){
            value = DEFAULT_SHORT ;
        } else if (type.equals(Integer.class) || type.equals(int.class)) {
            value = DEFAULT_INT;
        } else if (type.equals(Long.class) || type.equals(long.class)) {
            value = DEFAULT_LONG;
        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            value = DEFAULT_BOOLEAN;
        } else if (type.equals(Double.class) || type.equals(double.class)) {
            value = DEFAULT_DOUBLE;
        } else if (type.equals(Float.class) || type.equals(float.class)) {
            value = DEFAULT_FLOAT;
        } else if (type.equals(String.class)) {
            value = "";
        } else if (userType(type)) {
            // This can recurse, because newInstanceForClass calls back here for each constructor
            // parameter.
            value = newInstanceForClass(type, allowEmpty);
        }

        return (T) value ;
    }

    /**
     * Fields of the new object are not filled here; realTerminate does that afterwards.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public static <T> Object newInstanceForClass(Class<? extends T> type, boolean allowEmpty) throws IllegalAccessException, java.lang.reflect.InvocationTargetException, InstantiationException {
        // A class with no declared constructors, such as an interface, throws
        // ArrayIndexOutOfBoundsException here.
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        
        Class<?>[] constructorParamTypes = constructor.getParameterTypes();
        
        Object[] constructorParamValues = new Object[constructorParamTypes.length];
        
        for (int i = 0; i < constructorParamTypes.length; i++) {

            Class<?> constructorParamType = constructorParamTypes[i];
            try {
                constructorParamValues[i] = getInitValueForType(constructorParamType, allowEmpty);
            }catch (Exception e){
                // With allowEmpty true, a parameter whose default fails is passed as null; the
                // calls from terminate and realTerminate pass false, so the failure is rethrown.
                if(!allowEmpty){
                    throw e ;
                }

            }
        }
        // Allows private constructors, such as the implicit one of the private nested UserType, to
        // be invoked.
        constructor.setAccessible(true);
        Object value = constructor.newInstance(constructorParamValues);

        return value;
    }

    /**
     * Any class outside this list, including Object, counts as a bean to construct and walk; the
     * list covers arrays, collections, maps, String and the Byte, Integer, Long, Boolean, Double
     * and Float wrappers.
     */
    private static boolean userType(Class type) {
        return type != null
                && !type.isArray()
                && !Collection.class.isAssignableFrom(type)
                && !type.equals(Byte.class)
                && !Map.class.isAssignableFrom(type)
                && !type.equals(Integer.class)
                && !type.equals(Long.class)
                && !type.equals(Boolean.class)
                && !type.equals(Double.class)
                && !type.equals(Float.class)
                && !type.equals(String.class) ;
    }

    public static void main(String[] args) throws InstantiationException, IllegalAccessException, NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // Prints a UserType whose four instance InnerType fields have been filled by default
        // construction.
        System.out.println(terminate(new UserType(), UserType.class));
    }
}
