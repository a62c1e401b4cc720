/*
 * Finds and caches, by reflection, the setter and getter named after a property of a target
 * object, so that subclasses can write animated values into it. The setter lookup tries a list of
 * numeric parameter types in order of preference and records which type matched. The getter lookup
 * looks for a no-argument method. Both results are kept in static maps keyed first by class, then
 * by property name, so later instances for the same class and property skip the search.
 */
package rs.lib.transition;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rs.lib.D;

public abstract class PropertyTransition extends Transition {
    /**
     * Each list gives the order of parameter types tried for a setter: the requested type first,
     * then the other primitives and boxed types.
     */
    private static Class[] FLOAT_VARIANTS = {
            Float.TYPE, Float.class, Double.TYPE, Integer.TYPE, Double.class, Integer.class
    };
    private static Class[] INTEGER_VARIANTS = {
            Integer.TYPE, Integer.class, Float.TYPE, Double.TYPE, Float.class, Double.class
    };
    private static Class[] DOUBLE_VARIANTS = {
            Double.TYPE, Double.class, Float.TYPE, Integer.TYPE, Float.class, Integer.class
    };
    /**
     * Class-wide caches that every instance shares, keyed by target class and then by property
     * name.
     */
    private static final HashMap<Class, HashMap<String, Method>> sSetterPropertyMap = new HashMap();
    private static final HashMap<Class, HashMap<String, Method>> sGetterPropertyMap = new HashMap();
    /**
     * getPropertyFunction overwrites this with the parameter type of the setter it actually finds.
     */
    private Class myValueType = Float.class;

    /**
     * One-element argument array, reused for every setter call made by subclasses.
     */
    protected Object[] myTmpValueArray = new Object[1];
    protected Method mySetter = null;
    protected Method myGetter = null;
    final ReentrantReadWriteLock myPropertyMapLock = new ReentrantReadWriteLock();
    private String myPropertyName;
    protected Object myObject;

    public PropertyTransition(Object object, String propertyName, Class valueType) {
        myObject = object;
        myPropertyName = propertyName;
        myValueType = valueType;
        // The setter must be resolved first: it uses the value type, while the getter lookup
        // passes null and takes no parameter.
        this.setupSetter(object.getClass());
        this.setupGetter(object.getClass());
    }

    /**
     * Builds the method name, then tries each candidate parameter type in turn. It asks getMethod
     * first, which covers public methods including inherited ones, and then getDeclaredMethod,
     * which covers this class's own methods of any access and makes them accessible. It returns
     * the first match, or null after logging.
     */
    private Method getPropertyFunction(Class targetClazz, String prefix, Class valuesClazz) {
        Method method = null;
        String methodName = getMethodName(prefix, myPropertyName);
        if (valuesClazz != null) {
            Class[] types = new Class[1];
            Class[] accessors;
            if (myValueType.equals(Float.class)) {
                accessors = FLOAT_VARIANTS;
            } else if (myValueType.equals(Integer.class)) {
                accessors = INTEGER_VARIANTS;
            } else if (myValueType.equals(Double.class)) {
                accessors = DOUBLE_VARIANTS;
            } else {
                // A value type outside Float, Integer and Double is tried only as itself.
                accessors = new Class[]{myValueType};
            }

            int i = 0;

            for(int length = accessors.length; i < length; ++i) {
                Class type = accessors[i];
                types[0] = type;

                try {
                    method = targetClazz.getMethod(methodName, types);
                    // Records the matched type, so a Float request answered by setX(int) leaves
                    // myValueType as Integer.TYPE.
                    myValueType = type;
                    return method;
                } catch (NoSuchMethodException ex) {
                    try {
                        method = targetClazz.getDeclaredMethod(methodName, types);
                        method.setAccessible(true);
                        myValueType = type;
                        return method;
                    } catch (NoSuchMethodException ignored) {
                        // try the next parameter type
                    }
                }
            }

            // Reached only when no candidate matched, so the method returned below is null.
            D.severe("PropertyValuesHolder, Couldn't find setter/getter for property " + myPropertyName + " with value type " + myValueType);
        } else {
            try {
                // A null value class means a no-argument lookup, which is used for getters.
                method = targetClazz.getMethod(methodName, null);
            } catch (NoSuchMethodException ex) {
                method = null;

                try {
                    method = targetClazz.getDeclaredMethod(methodName, null);
                    method.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                    D.severe("PropertyValuesHolder, Couldn't find no-arg method for property " + myPropertyName + ": " + ex);
                }
            }
        }

        return method;
    }

    /**
     * Capitalises the first letter and prepends the prefix, so ("get", "width") gives "getWidth".
     * A null or empty property name yields the prefix alone.
     */
    static String getMethodName(String prefix, String propertyName) {
        if (propertyName != null && propertyName.length() != 0) {
            String rest = propertyName.substring(1);
            String firstLetter = String.valueOf(Character.toUpperCase(propertyName.charAt(0)));
            propertyName = firstLetter + rest;
            return prefix + propertyName;
        } else {
            return prefix;
        }
    }

    /**
     * Returns the cached method for this class and property, or searches and caches it. A failed
     * search stores null, which the next call treats as a miss and searches again.
     */
    private Method setupSetterOrGetter(Class targetClass, HashMap<Class, HashMap<String, Method>> map, String prefix, Class valueType) {
        Method method = null;
        try {
            // The write lock covers both the lookup and the insert, because a miss goes on to fill
            // the map.
            myPropertyMapLock.writeLock().lock();
            HashMap<String, Method> props = map.get(targetClass);
            if (props != null) {
                method = props.get(myPropertyName);
            }

            if (method == null) {
                method = getPropertyFunction(targetClass, prefix, valueType);
                if (props == null) {
                    props = new HashMap();
                    map.put(targetClass, props);
                }

                props.put(myPropertyName, method);
            }
        } finally {
            myPropertyMapLock.writeLock().unlock();
        }

        return method;
    }

    void setupSetter(Class targetClazz) {
         mySetter = setupSetterOrGetter(targetClazz, sSetterPropertyMap, "set", myValueType);
    }

    private void setupGetter(Class targetClazz) {
        myGetter = setupSetterOrGetter(targetClazz, sGetterPropertyMap, "get", null);
    }
}
