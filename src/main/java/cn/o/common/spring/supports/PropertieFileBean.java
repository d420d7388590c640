/*
 * Loads one properties file when Spring initialises the bean, then answers key lookups from it.
 * Spring supplies the resource loader and the required file path before afterPropertiesSet runs.
 * The lookup methods rely on the Properties object created there, so they must not be called
 * earlier.
 */
package cn.o.common.spring.supports;

import java.io.FileInputStream;
import java.util.Properties;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.Assert;

public class PropertieFileBean implements ResourceLoaderAware, InitializingBean {
    
    private ResourceLoader resourceLoader;

    private Properties propertie;

    private String filePath;

    @Required
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getValue(String key) {
        // Returns null when the key is absent.
        return propertie.getProperty(key);
    }
    
    public String getValue(String key, String defaultValue) {
        return propertie.getProperty(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return propertie.containsKey(key);
    }

    @Override
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(filePath, "filePath : 不能为空");
        propertie = new Properties();
        // The path is resolved by the resource loader and must map to a file on disk, since
        // getFile is used rather than a stream.
        FileInputStream inputFile = new FileInputStream(resourceLoader.getResource(filePath).getFile());
        propertie.load(inputFile);
        inputFile.close();
    }
}
