/*
 * JSP tag that prints a length limit for one property of a form class, read from @Length or, for
 * the maximum, from the JPA @Column as a fallback.
 */
package cn.o.common.validation;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanProperty;
import cn.o.common.beans.BeanUtils;
import cn.o.common.validation.rule.Length;

import java.io.IOException;

import javax.persistence.Column;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LengthTag extends BodyTagSupport
{
    private Class formType;

    private String fieldName;

    private boolean min;

    @Override
    public int doEndTag() throws JspException
    {
        // formType and fieldName must both be set before the tag ends, because the property is
        // looked up from them.
        BeanProperty bp = BeanUtils.getBeanInfo(formType).getProperty(
            fieldName);

        int result = 0;
        Length lengthAnn = AnnotationUtils.getAnnotation(bp, Length.class);
        // With min set, prints @Length's min, or 0 without @Length. Otherwise it prints @Length's
        // max, then the column length, then 0. Because @Column length defaults to 255, a property
        // with a bare @Column prints 255 as its maximum.
        if (min)
        {
            if (lengthAnn != null)
                result = lengthAnn.min();
        }
        else
        {
            if (lengthAnn != null)
                result = lengthAnn.max();
            else
            {
                // 从数据库提取
                Column column = AnnotationUtils.getAnnotation(bp, Column.class);
                result = column == null ? 0 : column.length();
            }
        }

        try
        {
            pageContext.getOut().write(Integer.toString(result));
        }
        catch (IOException ex)
        {
            throw new JspException(ex);
        }
        return EVAL_PAGE;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public Class getFormType()
    {
        return formType;
    }

    public void setFormType(Class formType)
    {
        this.formType = formType;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public void setMin(boolean min)
    {
        this.min = min;
    }

}
