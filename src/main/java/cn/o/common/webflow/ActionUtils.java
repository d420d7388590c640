/*
 * Static helpers that configure Spring Web Flow actions from annotations and reach servlet objects
 * through a RequestContext. initEntity, initParams, initForm and initProperty fill action
 * properties from Entity, ActionParams, Form and a BeanFactory. registerPropertyEditor binds the
 * editors declared for the form class and the action class. The remaining helpers cast the
 * external context to ServletExternalContext to reach the request, response, session, servlet
 * context and real file paths.
 */
package cn.o.common.webflow;

import cn.o.common.beans.BeanException;
import cn.o.common.beans.BeanProperty;
import cn.o.common.beans.BeanUtils;
import cn.o.common.entity.EntityUtils;
import cn.o.common.entity.editor.EditorProperty;
import cn.o.common.entity.editor.EditorUtils;
import cn.o.common.entity.editor.LoadedEntityEditor;
import cn.o.common.validation.ValidationUtils;
import cn.o.common.webflow.action.EntityAction;

import java.beans.PropertyEditor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.validation.DataBinder;
import org.springframework.validation.Validator;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.webflow.action.FormAction;
import org.springframework.webflow.context.servlet.ServletExternalContext;
import org.springframework.webflow.execution.Action;
import org.springframework.webflow.execution.RequestContext;

public abstract class ActionUtils {

	public static void initEntity(EntityAction action) {
		Entity ent = action.getClass().getAnnotation(Entity.class);
		if (ent != null) {
			// void.class marks an unset entityType. With entityType Order.class, entityId comes
			// from EntityUtils.getIdName, entityName is "order" and collectionName is "orders".
			// Without an entityType, the annotation's string values are used.
			boolean type = !void.class.equals(ent.entityType());
			if (type) {
				// This is written first because the following lines read it back through
				// action.getEntityType().
				setProperty(action, "entityType", ent.entityType());
			}
			setProperty(action, "entityId", type ? EntityUtils.getIdName(ent.entityType())
					: ent.entityId());
			setProperty(action, "entityName", type ? getEntityName(action.getEntityType())
					: ent.entityName());
			// The plural is formed only by appending 's', so "category" becomes "categorys".
			setProperty(action, "collectionName", type ? getEntityName(action.getEntityType()) + 's'
					: ent.collectionName());
		}
	}

	/**
	 * Properties that are absent or have no setter are skipped silently. Failures during the
	 * reflective call become a BeanException.
	 */
	private static void setProperty(Action action, String propertyName, Object propertyValue) {
		Map<String, BeanProperty> props = BeanUtils.getBeanInfo(action.getClass()).getProperties();
		try {
			BeanProperty prop = props.get(propertyName);
			if (prop != null && prop.getWriteMethod() != null) {
				prop.getWriteMethod().invoke(action, propertyValue);
			}
		} catch (Exception ex) {
			throw new BeanException(ex);
		}
	}

	public static void initParams(Action action) {
		ActionParams params = action.getClass().getAnnotation(ActionParams.class);
		if (params != null) {
			BeanUtils.initBean(action, params.params());
		}
	}

	public static void initForm(FormAction action) {
		Form form = action.getClass().getAnnotation(Form.class);
		if (form != null) {
			Class objectClass = form.objectClass();
			action.setFormObjectClass(objectClass);
			// A blank objectName falls back to the class name with its first letter lower-cased,
			// so UserForm becomes "userForm".
			if (form.objectName().trim().length() > 0) {
				action.setFormObjectName(form.objectName());
			} else {
				action.setFormObjectName(getEntityName(objectClass));
			}
			action.setFormObjectScope(form.objectScope().getValue());
			action.setFormErrorsScope(form.errorsScope().getValue());
			if (form.validate()) {
				Validator val = null;
				// With no listed properties the validator covers the whole class; otherwise it
				// covers only the listed ones. A null validator leaves the action's current
				// validator in place.
				if (form.properties().length == 0) {
					val = ValidationUtils.getValidator(objectClass);
				} else {
					val = ValidationUtils.getValidator(objectClass, form.properties());
				}
				if (val != null) {
					action.setValidator(val);
				}
			}
		}
	}

	/**
	 * Injects beans by name. Each writable property whose name is a bean in the factory, and whose
	 * type accepts that bean's type, receives that bean; for example, a property "userDao" gets
	 * the bean named "userDao". Any failure is wrapped in a BeanException.
	 */
	public static void initProperty(Action action, BeanFactory beanFactory) {
		Map<String, BeanProperty> props = BeanUtils.getBeanInfo(action.getClass()).getProperties();
		for (String propName : props.keySet()) {
			BeanProperty prop = props.get(propName);
			try {
				Method writeMethod = prop.getWriteMethod();
				if (writeMethod != null && beanFactory.containsBean(propName)
						&& prop.getType().isAssignableFrom(beanFactory.getType(propName))) {
					writeMethod.invoke(action, beanFactory.getBean(propName));
				}
			} catch (Exception ex) {
				throw new BeanException(ex);
			}
		}
	}

	public static void registerPropertyEditor(FormAction action, RequestContext context,
			DataBinder binder) {
		// Editors declared on the form class are registered before those declared on the action
		// class.
		if (action.getFormObjectClass() != null) {
			registerPropertyEditor(action.getFormObjectClass(), action, context, binder);
		}
		registerPropertyEditor(action.getClass(), action, context, binder);
	}

	private static void registerPropertyEditor(Class clazz, FormAction action,
			RequestContext context, DataBinder binder) {
		Collection<EditorProperty> eps = EditorUtils.getEditorProperty(clazz);
		for (EditorProperty ep : eps) {
			PropertyEditor pe = ep.getEditor();
			// With an EntityAction, a LoadedEntityEditor receives the action's DAO only if it has
			// none yet. The lock on the editor keeps concurrent requests from setting it twice.
			if (pe instanceof LoadedEntityEditor && action instanceof EntityAction) {
				LoadedEntityEditor lee = (LoadedEntityEditor) pe;
				synchronized (lee) {
					if (lee.getBaseDao() == null) {
						lee.setBaseDao(((EntityAction) action).getBaseDao());
					}
				}
			}
			binder.registerCustomEditor(ep.getPropertyType(), ep.getPropertyName(), ep
					.getEditor());
		}
	}

	public static String getEntityName(Class entityType) {
		String simpleName = entityType.getSimpleName();
		// Only the first character is lower-cased, so "OrderItem" becomes "orderItem" and "URL"
		// becomes "uRL". An empty simple name, such as that of an anonymous class, throws.
		return simpleName.substring(0, 1).toLowerCase() + simpleName.substring(1);
	}

	public static void deleteFile(RequestContext context, String url) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		// The url is resolved against the web application's real path, not against
		// UploadEnvironment's root. A file that does not exist is ignored.
		File file = new File(ctx.getContext().getRealPath(url));
		if (file.exists()) {
			file.delete();
		}
	}

	public static MultipartFile getFile(RequestContext context, String paramName) {
		// Returns the uploaded part for the named request parameter.
		return context.getRequestParameters().getMultipartFile(paramName);
	}

	public static File getWebFile(RequestContext context, String path) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		return new File(ctx.getContext().getRealPath(path));
	}

	public static File getSavePath(RequestContext context, String urlPrefix) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		// urlPrefix is appended as plain text to the real path of "/", and the resulting folder is
		// created if it is missing.
		File file = new File(ctx.getContext().getRealPath("/") + urlPrefix);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getWebRoot(RequestContext context) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		return new File(ctx.getContext().getRealPath("/"));
	}

	public static <T> T getFormObject(RequestContext context, Class<T> formObjectClass)
			throws Exception {
		// Creates a new instance filled only from request parameters named like its writable
		// properties. Each text value is converted through the editors declared for the class, and
		// absent parameters leave the default values.
		T formObject = BeanUtils.newInstance(formObjectClass);
		Map<String, BeanProperty> properties = BeanUtils.getBeanInfo(formObjectClass)
				.getProperties();
		for (String propName : properties.keySet()) {
			Method writeMethod = properties.get(propName).getWriteMethod();
			if (writeMethod != null) {
				String text = context.getRequestParameters().get(propName);
				if (text != null) {
					Object value = EditorUtils.getValue(formObjectClass, propName, text);
					writeMethod.invoke(formObject, value);
				}
			}
		}
		return formObject;
	}

	public static ServletContext getServletContext(RequestContext context) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		return ctx.getContext();
	}

	public static HttpServletRequest getRequest(RequestContext context) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		return ctx.getRequest();
	}

	public static HttpServletResponse getResponse(RequestContext context) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		return ctx.getResponse();
	}

	public static HttpSession getSession(RequestContext context) {
		ServletExternalContext ctx = (ServletExternalContext) context.getExternalContext();
		// getSession(true) creates a session when none exists, so every caller, including
		// ActionSessionUtils, always gets one.
		return ctx.getRequest().getSession(true);
	}
	
}
