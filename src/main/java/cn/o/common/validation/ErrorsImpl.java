/*
 * Implements Spring's Errors as a bare counter. Each reject or rejectValue call adds one to a
 * single total and keeps nothing else, so the has- and count- queries can answer. Any method that
 * would return, read or change stored errors, object names or nested paths throws
 * UnsupportedOperationException. ValidationUtils creates one per validate call and reads only
 * hasErrors from it.
 */
package cn.o.common.validation;

import java.util.List;

import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

class ErrorsImpl implements Errors
{
    /**
     * Number of rejections recorded so far. It starts at zero and only grows, with no reset, so an
     * instance serves a single validation pass.
     */
    private int size;

    @Override
    public String getObjectName()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setNestedPath(String nestedPath)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNestedPath()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void pushNestedPath(String subPath)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void popNestedPath() throws IllegalStateException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reject(String errorCode)
    {
        // Codes, fields, arguments and messages are dropped in every reject overload; only the
        // count matters here.
        size++;

    }

    @Override
    public void reject(String errorCode, String defaultMessage)
    {
        size++;
    }

    @Override
    public void reject(String errorCode, Object[] errorArgs,
        String defaultMessage)
    {
        size++;
    }

    @Override
    public void rejectValue(String field, String errorCode)
    {
        size++;
    }

    @Override
    public void rejectValue(String field, String errorCode, String defaultMessage)
    {
        size++;
    }

    @Override
    public void rejectValue(String field, String errorCode, Object[] errorArgs,
        String defaultMessage)
    {
        size++;
    }

    @Override
    public void addAllErrors(Errors errors)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * True once at least one rejection was counted, whatever its kind.
     */
    @Override
    public boolean hasErrors()
    {
        if (size > 0)
            return true;

        return false;
    }

    @Override
    public int getErrorCount()
    {
        return size;
    }

    @Override
    public List getAllErrors()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Global and field queries read the same total as hasErrors, since rejections are not split by
     * kind. After one reject and one rejectValue, getGlobalErrorCount and getFieldErrorCount both
     * return 2.
     */
    @Override
    public boolean hasGlobalErrors()
    {
        if (size > 0)
            return true;

        return false;
    }

    @Override
    public int getGlobalErrorCount()
    {
        return size;
    }

    @Override
    public List getGlobalErrors()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ObjectError getGlobalError()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasFieldErrors()
    {
        if (size > 0)
            return true;

        return false;
    }

    @Override
    public int getFieldErrorCount()
    {
        return size;
    }

    @Override
    public List getFieldErrors()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FieldError getFieldError()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The field argument is ignored, so every field reports the overall count. Asking about any
     * field after a rejection on another field still returns true.
     */
    @Override
    public boolean hasFieldErrors(String field)
    {
        if (size > 0)
            return true;

        return false;
    }

    @Override
    public int getFieldErrorCount(String field)
    {
        return size;
    }

    @Override
    public List getFieldErrors(String field)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public FieldError getFieldError(String field)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getFieldValue(String field)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Class getFieldType(String field)
    {
        throw new UnsupportedOperationException();
    }

}
