/*
 * Gives out FormValidator instances from a static cache keyed by strings. The key is the class
 * name alone for a full validator, or the class name, a colon and comma-separated field names for
 * a subset validator. The validate helpers run a validator with a counting Errors and return true
 * when any rule failed.
 */
package cn.o.common.validation;

import cn.o.common.cache.Cache;
import cn.o.common.cache.CacheValueBuilder;
import cn.o.common.util.StringUtils;

import org.springframework.util.ClassUtils;
import org.springframework.validation.Errors;

public abstract class ValidationUtils
{
    private static final char SEPARATOR = ':';

    private static final Cache<String, FormValidator> validators = new Cache<String, FormValidator>(
        new CacheValueBuilder<String, FormValidator>() {
            @SuppressWarnings( { "unchecked", "rawtypes" })
            public FormValidator getValue(String type) throws ClassNotFoundException
            {
                // Splits the key at the first colon. For example, com.x.User:name,email gives
                // class com.x.User and fields name and email, while a key with no colon builds the
                // full validator.
                int k = type.indexOf(SEPARATOR);
                if (k == -1)
                {
                    return new FormValidator(ClassUtils.forName(type));
                }
                else
                {
                    return new FormValidator(ClassUtils.forName(type
                        .substring(0, k)), type.substring(k + 1).split(","));
                }
            }
        });

    @SuppressWarnings("rawtypes")
    public static FormValidator getValidator(Class clazz)
    {
        return validators.get(clazz.getName());
    }

    /**
     * Field order and spacing are part of the key, so name,email and email,name build and cache
     * separate validators.
     */
    @SuppressWarnings("rawtypes")
    public static FormValidator getValidator(Class clazz, String fieldNames)
    {
        if (fieldNames == null || fieldNames.length() == 0)
            return validators.get(clazz.getName());
        else
            return validators.get(clazz.getName() + SEPARATOR + fieldNames);
    }

    /**
     * 有错误则返回true
     */
    public static boolean validate(Object object)
    {
        Errors errors = new ErrorsImpl();
        getValidator(object.getClass()).validate(object, errors);

        return errors.hasErrors();
    }

    /**
     * 有错误则返回true
     */
    public static boolean validate(Object object, String[] fieldNames)
    {
        Errors errors = new ErrorsImpl();
        getValidator(object.getClass(), fieldNames).validate(object, errors);

        return errors.hasErrors();
    }

    /**
     * Builds the key from the names and a comma separator, like the String overload.
     */
    @SuppressWarnings("rawtypes")
    public static FormValidator getValidator(Class clazz, String[] fieldNames)
    {
        if (fieldNames == null || fieldNames.length == 0)
            return validators.get(clazz.getName());
        else
            return validators.get(clazz.getName() + SEPARATOR
                + StringUtils.getString(fieldNames, ","));
    }

    private ValidationUtils()
    {

    }
}
