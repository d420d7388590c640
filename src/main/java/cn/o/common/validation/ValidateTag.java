/*
 * JSP tag that writes the client-side validation script for a form class, optionally limited to a
 * comma-separated list of fields. It looks up the cached FormValidator and picks the locale. The
 * validator then writes into the page output, using the web application context as its message
 * source.
 */
package cn.o.common.validation;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.springframework.util.ClassUtils;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.tags.RequestContextAwareTag;
import org.springframework.web.util.WebUtils;

/**
 * 在页面上输出js校验方法
 */
public class ValidateTag extends RequestContextAwareTag
{
    private static final long serialVersionUID = -7594260570162932128L;

    // session 中存储国际化对象
    public static final String LOCALE_SESSION_ATTRIBUTE_NAME = SessionLocaleResolver.class.getName()
        + ".LOCALE";

    private String formName;

    private Class formType;

    private String fieldNames;

    public String getFieldNames()
    {
        return fieldNames;
    }

    public String getFormName()
    {
        return formName;
    }

    public void setFieldNames(String fieldNames)
    {
        this.fieldNames = fieldNames;
    }

    /**
     * Loads the class by name through Spring's ClassUtils, so an unknown name throws
     * ClassNotFoundException while attributes are set.
     */
    public void setFormClass(String formClass) throws ClassNotFoundException
    {
        this.formType = ClassUtils.forName(formClass);
    }

    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    @Override
    protected int doStartTagInternal() throws Exception
    {
        FormValidator validator = ValidationUtils.getValidator(formType,
            fieldNames);
        // A locale stored in the session under the SessionLocaleResolver key takes priority;
        // otherwise the request's own locale is used.
        Locale locale = (Locale)WebUtils.getSessionAttribute((HttpServletRequest) pageContext.getRequest(),
                LOCALE_SESSION_ATTRIBUTE_NAME);
        if (locale == null)
        {
            locale = pageContext.getRequest().getLocale();
        }

        try
        {
            validator.createJs(getRequestContext().getWebApplicationContext(),
                formName, locale, pageContext.getOut());
        }
        catch (IOException ex)
        {
            throw new JspException(ex);
        }
        return SKIP_BODY;
    }
}
