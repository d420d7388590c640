/*
 * Contract for one validation rule. init binds it to a class, property and annotation; validate
 * checks a string value; createJs writes its JavaScript; getJsName groups rules into generated
 * functions.
 */
package cn.o.common.validation;

import java.io.IOException;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.validation.Errors;

public interface RuleValidator<T extends Annotation>
{
    public static final String JS_PREFIX = "validate";

    public void init(String className, String fieldName, T annotation);

    public void validate(String value, Errors errors, String notFoundError);

    public void createJs(MessageSource msgSource, Locale locale, String formName, int number, Writer writer) throws IOException;

    public String getMessage();

    public String getJsName();
}
