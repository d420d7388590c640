/*
 * Runs the cached form validators on a bean and reports whether the supplied Errors holds errors
 * afterwards. A null or empty field list selects the full validator; otherwise only the named
 * properties are checked.
 */
package cn.o.common.validation;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class FormValidatorUtils
{

    public static void doValidate(Object target, Errors errors)
    {
        doValidate(target, errors, null);
    }

    public static void doValidate(Object target, Errors errors, String[] fieldNames)
    {
        Validator validator = null;
        if (fieldNames == null || fieldNames.length == 0)
            validator = ValidationUtils.getValidator(target.getClass());
        else
            validator = ValidationUtils.getValidator(target.getClass(),
                fieldNames);

        if (validator != null)
            validator.validate(target, errors);
    }

    /**
     * The result also reflects errors already present in errors before this call.
     */
    public static boolean hasErrors(Object target, Errors errors)
    {
        doValidate(target, errors, null);
        if (errors.hasErrors())
            return true;
        return false;
    }

    public static boolean hasErrors(Object target, Errors errors,
        String[] fieldNames)
    {
        doValidate(target, errors, fieldNames);
        if (errors.hasErrors())
            return true;
        return false;
    }

}
