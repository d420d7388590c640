/*
 * Builds, for one form class, a map from property name to the rule validators that check it. That
 * map is used both to validate a bean on the server and to write matching JavaScript checks into a
 * page. Rules come from annotations whose type carries @Rule and from JPA @Column and @JoinColumn
 * settings, and custom property editors turn values into text before checking. initRules regroups
 * the same validators by JavaScript name, which createJs then walks. A subset validator takes its
 * editors and rule lists from the cached full validator for the same class.
 */
package cn.o.common.validation;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanProperty;
import cn.o.common.beans.BeanUtils;
import cn.o.common.entity.editor.EditorProperty;
import cn.o.common.entity.editor.EditorUtils;
import cn.o.common.validation.validator.DecimalValidator;
import cn.o.common.validation.validator.LengthValidator;
import cn.o.common.validation.validator.RequiredValidator;

import java.beans.PropertyEditor;
import java.io.IOException;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.Column;
import javax.persistence.JoinColumn;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.MessageSource;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class FormValidator implements Validator
{
    private static Log log = LogFactory.getLog(FormValidator.class.getPackage()
        .getName());

    private Class type;

    /**
     * Property name to its rules. Being a TreeMap, it keeps properties sorted, so validation and
     * debug logging follow alphabetical property order.
     */
    private Map<String, List<RuleValidator>> validators;

    // 属性的编辑器
    private Map<String, PropertyEditor> editors;

    /**
     * The same validator objects regrouped by getJsName across all properties. Its sorted keys
     * decide the order of the generated functions and of the && chain.
     */
    private Map<String, List<RuleValidator>> ruleValidators;

    /**
     * Subset constructor. It fetches the cached full validator and stores only the named
     * properties' rule lists, as the same list objects. A name without rules, including an
     * existing property that has none, throws IllegalArgumentException.
     */
    FormValidator(Class type, String[] fields)
    {
        validators = new TreeMap<String, List<RuleValidator>>();
        editors = new HashMap<String, PropertyEditor>();
        ruleValidators = new TreeMap<String, List<RuleValidator>>();
        this.type = type;

        FormValidator validator = ValidationUtils.getValidator(type);
        // 获取所有的编辑器
        editors = validator.editors;

        for (String field : fields)
        {
            List<RuleValidator> rule = validator.validators.get(field);
            if (rule == null)
                throw new IllegalArgumentException("Rule not found in property '"
                    + field + "' of class '" + type.getName() + " .");
            validators.put(field, rule);
        }

        initRules();
    }

    /**
     * Full constructor. It scans every bean property for rules, then collects the class's custom
     * editors.
     */
    FormValidator(Class type)
    {
        validators = new TreeMap<String, List<RuleValidator>>();
        editors = new HashMap<String, PropertyEditor>();
        ruleValidators = new TreeMap<String, List<RuleValidator>>();
        this.type = type;

        Map<String, BeanProperty> properties = BeanUtils.getBeanInfo(type)
            .getProperties();
        // 1、获取带Rule规则的属性
        for (String propertyName : properties.keySet())
            parseProperty(properties.get(propertyName));

        // 2、获取所有的自定义的编辑器
        Collection<EditorProperty> props = EditorUtils.getEditorProperty(type);
        for (EditorProperty prop : props)
            editors.put(prop.getPropertyName(), prop.getEditor());

        initRules();
    }

    private void parseProperty(BeanProperty property)
    {
        final String propertyName = property.getName();
        final String simpleName = getSimpleName(propertyName);

        // 获取属性的所有验证规则
        Annotation[] anns = AnnotationUtils.getAnnotations(property, Rule.class);
        List<RuleValidator> vals = null;
        Column column = AnnotationUtils.getAnnotation(property, Column.class);
        if (anns.length > 0)
            vals = getValidators(simpleName, propertyName, column, anns);
        else
        {
            vals = new ArrayList<RuleValidator>();
            if (column == null)
            {
                // 关联列不可为空时添加必填验证
                JoinColumn jc = AnnotationUtils.getAnnotation(property,
                    JoinColumn.class);
                if (jc != null && jc.nullable() == false)
                    vals.add(new RequiredValidator(simpleName, propertyName));
            }
        }

        // 列不可为空时添加必填验证
        if (column != null && column.nullable() == false)
        {
            if (containsValidator(vals, RequiredValidator.class) == false)
            {
                vals.add(new RequiredValidator(simpleName, propertyName));
            }
        }

        // 属性中设置了字符长度
        if (column != null && column.length() != 0)
        {
            // @Column length defaults to 255, so a plain @Column property gets a length check of
            // 255 unless length is 0. For example, @Column(nullable=false) yields a required check
            // plus a length check of 255.
            if (containsValidator(vals, LengthValidator.class) == false)
            {
                vals.add(new LengthValidator(simpleName, propertyName, column
                    .length()));
            }
        }

        // 属性中设置了小数点后的位数
        if (column != null && column.precision() > 0)
        {
            // Precision defaults to 0, so the decimal check needs an explicit precision.
            if (containsValidator(vals, DecimalValidator.class) == false)
            {
                vals.add(new DecimalValidator(simpleName, propertyName, column
                    .precision()));
            }
        }

        if (vals.size() > 0)
            validators.put(propertyName, vals);
    }

    /**
     * Matches by isInstance, so a subclass of the given validator class also counts as present.
     */
    private static boolean containsValidator(List<RuleValidator> vals,
        Class<? extends RuleValidator> validatorClass)
    {
        for (RuleValidator val : vals)
        {
            if (validatorClass.isInstance(val))
                return true;
        }
        return false;
    }

    private List<RuleValidator> getValidators(String simpleName,
        String propertyName, Column column, Annotation[] anns)
    {
        List<RuleValidator> rs = new ArrayList<RuleValidator>();
        Rule rule;
        RuleValidator validator;
        for (Annotation ann : anns)
        {
            rule = ann.annotationType().getAnnotation(Rule.class);
            validator = BeanUtils.newInstance(rule.validator());
            if (column != null
                && PersistenceRuleValidator.class.isInstance(validator))
                ((PersistenceRuleValidator)validator).init(column);
            validator.init(simpleName, propertyName, ann);
            rs.add(validator);
        }

        return rs;
    }

    /**
     * Returns the simple name of the class declaring the property, looking at the field first,
     * then the getter, then the setter. For an inherited property this is the superclass name.
     */
    private String getSimpleName(String propertyName)
    {
        BeanProperty bp = BeanUtils.getBeanInfo(this.type).getProperty(
            propertyName);

        if (bp.getField() != null)
            return bp.getField().getDeclaringClass().getSimpleName();

        if (bp.getReadMethod() != null)
            return bp.getReadMethod().getDeclaringClass().getSimpleName();
        else
            return bp.getWriteMethod().getDeclaringClass().getSimpleName();
    }

    /**
     * Must run after validators is filled, since ruleValidators is derived from it.
     */
    private void initRules()
    {
        for (String property : validators.keySet())
        {
            List<RuleValidator> rules = validators.get(property);
            for (RuleValidator rule : rules)
            {
                List<RuleValidator> vals = ruleValidators.get(rule.getJsName());
                if (vals == null)
                {
                    vals = new ArrayList<RuleValidator>();
                    ruleValidators.put(rule.getJsName(), vals);
                }

                vals.add(rule);
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("Validator for class " + type.getName());
            for (String property : validators.keySet())
            {
                log.debug("Property '" + property + "':");
                List<RuleValidator> rules = validators.get(property);
                for (RuleValidator rule : rules)
                    log.debug("  Rule " + rule.toString());
            }
        }
    }

    @Override
    public boolean supports(Class type)
    {
        return (this.type.isAssignableFrom(type));
    }

    /**
     * A null property value reaches the rule as null. A non-null value is converted to text
     * through the property's editor or toString, then trimmed, so it may arrive as an empty
     * string.
     */
    @Override
    public void validate(Object object, Errors errors)
    {
        for (String fieldName : validators.keySet())
        {
            List<RuleValidator> rules = validators.get(fieldName);
            for (RuleValidator rule : rules)
            {
                Object obj = BeanUtils.get(object, fieldName);
                PropertyEditor editor = editors.get(fieldName);
                rule.validate(obj == null ? null : trim(getValue(obj, editor)), errors,
                    "Resource key '" + rule.getMessage()
                        + "' not found when validate class '"
                        + object.getClass().getName() + "' .");
            }
        }
    }

    /**
     * Editors keep the value between setValue and getAsText and may be shared with other
     * validators, so the pair runs under the editor's lock.
     */
    private String getValue(Object obj, PropertyEditor editor)
    {
        if (editor != null)
        {
            synchronized (editor)
            {
                editor.setValue(obj);
                return editor.getAsText();
            }
        }
        return obj.toString();
    }

    public void createJs(MessageSource messageSource, String formName,
        Locale locale, Writer writer) throws IOException
    {
        writer.write("<script type=\"text/javascript\">\r\n");

        for (String ruleName : ruleValidators.keySet())
            createRuleJs(messageSource, formName, ruleName, locale, writer);

        createFormJs(formName, writer);
        writer.write("</script>\r\n");
    }

    /**
     * The function name is validate plus formName with its first letter upper-cased, so formName
     * must not be empty. For formName user and rules length and required it writes
     * validateUserForm(form) returning validateLength(form)&&validateRequired(form).
     */
    private void createFormJs(String formName, Writer writer) throws IOException
    {
        writer.write("  function ");
        writer.write(RuleValidator.JS_PREFIX);
        writer.write(Character.toUpperCase(formName.charAt(0)));
        writer.write(formName.substring(1));
        writer.write("Form(form)\r\n  {\r\n    return ");

        boolean start = false;
        for (Iterator<String> ruleNames = ruleValidators.keySet().iterator(); ruleNames.hasNext();)
        {
            if (start == false)
                start = true;
            else
                writer.write("&&");
            String ruleName = ruleNames.next();
            writer.write(RuleValidator.JS_PREFIX);
            writer.write(Character.toUpperCase(ruleName.charAt(0)));
            writer.write(ruleName.substring(1));
            writer.write("(form)");
        }
        writer.write(";\r\n  }\r\n");
    }

    /**
     * Writes a function named formName_ruleName. Each validator in the group adds to its body,
     * receiving an empty form name and its position in the group, counting from 0.
     */
    private void createRuleJs(MessageSource messageSource, String formName,
        String ruleName, Locale locale, Writer writer) throws IOException
    {
        writer.write("  function ");
        writer.write(formName);
        writer.write('_');
        writer.write(ruleName);
        writer.write(" ()\r\n  {\r\n");

        int k = 0;
        for (RuleValidator val : ruleValidators.get(ruleName))
            val.createJs(messageSource, locale, "", k++, writer);

        writer.write("  }\r\n\r\n");
    }

    /**
     * Strips leading and trailing whitespace, so '  ab c ' becomes 'ab c'; null becomes an empty
     * string.
     */
    private static String trim(String value)
    {
        if (value != null)
            return value.replaceAll("^\\s*", "").replaceAll("\\s*$", "");
        else
            return "";
    }
}
