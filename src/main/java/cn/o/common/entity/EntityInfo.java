/*
 * Resolves, for one entity class, the entity name and the name and type of its id property. The
 * constructor reads the Entity annotation from wherever AnnotationUtils finds it declared, then
 * passes every bean property through parseId. EntityUtils creates instances lazily through its
 * cache and then only calls the getters, so the fields are set once during construction.
 */
package cn.o.common.entity;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanException;
import cn.o.common.beans.BeanInfo;
import cn.o.common.beans.BeanProperty;
import cn.o.common.beans.BeanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * 实体对象信息。 <br/>
 * 本类内的方法不建议在外部使用。
 */
class EntityInfo {
    private String entityName;
    private String idName;
    private Class idType;

    EntityInfo(Class entityType) {
        // Name precedence: a non-empty Entity.name, else the full name of the class declaring the
        // annotation, else the given class's own full name.
        Class type = AnnotationUtils.getDeclareClass(entityType, Entity.class);
        if (type != null) {
            Entity entity = (Entity) type.getAnnotation(Entity.class);
            if (entity.name().length() > 0) {
                entityName = entity.name();
            } else {
                entityName = type.getName();
            }
        } else {
            entityName = entityType.getName();
        }
        try {
            BeanInfo beanInfo = BeanUtils.getBeanInfo(entityType);
            Map<String, BeanProperty> properties = beanInfo.getProperties();
            // Each property with an Id overwrites the previous one, so when several carry it, the
            // last one in the map's key order wins.
            for (String name : properties.keySet()) {
                BeanProperty bp = properties.get(name);
                parseId(bp);
            }
        } catch (NoSuchFieldException ex) {
            throw new BeanException(ex);
        } catch (SecurityException ex) {
            throw new BeanException(ex);
        }
    }

    private void parseId(BeanProperty bp) throws SecurityException, NoSuchFieldException {
        Field field = bp.getField();
        Id id = null;
        if (field != null) {
            id = field.getAnnotation(Id.class);
        }
        // The field annotation takes precedence, and the read method is consulted only when there
        // is no field or the field has no Id.
        if (id == null) {
            //从访问器方法中取Id注解
            Method m = bp.getReadMethod();
            if (m != null) {
                id = m.getAnnotation(Id.class);
            }
        }

        // When no property has Id, idName and idType stay null, and EntityUtils passes that null
        // name on to BeanUtils.
        if (id != null) {
            this.idName = bp.getName();
            this.idType = bp.getType();
        }
    }

    public String getIdName() {
        return idName;
    }

    public Class getIdType() {
        return idType;
    }

    public String getEntityName() {
        return entityName;
    }
}
