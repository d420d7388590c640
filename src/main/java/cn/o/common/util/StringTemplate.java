/*
 * Builds text templates from classpath properties files and fills them with parameters. The
 * constructor reads the file and splits its text at ${name} placeholders into literal snippets and
 * parameter names; toString then interleaves the snippets with looked-up values. getStringTemplate
 * goes through a static Cache whose builder calls the private constructor, so templates are only
 * created through it.
 */
package cn.o.common.util;

import cn.o.common.cache.Cache;
import cn.o.common.cache.CacheValueBuilder;
import cn.o.common.io.IOUtils;
import cn.o.common.io.LineCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文本模板处理类,通过配置文件的相对路径加载模板文件,如下:
 * <p>
 * /cn/o/integral/template/exchange-done.properties对应的模板加载写法如下:
 * 
 * <pre>
 * <code>
 * StringTemplate template = StringTemplate.getStringTemplate(&quot;cn.o.integral.template.exchange-done&quot;);
 * </code>
 * </pre>
 * 
 */
public class StringTemplate {

    /**
     * 字模板缓存.
     */
    private static final Cache<String, StringTemplate> templates = new Cache<String, StringTemplate>(
            new CacheValueBuilder<String, StringTemplate>() {

                @Override
                public StringTemplate getValue(String templateBaseName) throws Exception {
                    // Called by the cache with the requested base name.
                    return new StringTemplate(templateBaseName);
                }
            });

    /**
     * 实际的模板片段.片段以参数名称的数量加一作为数组的数量.
     */
    private String[] snippet;

    /**
     * 模板参数名称.
     */
    private String[] paramNames;

    /**
     * 模板构造方法入口.
     * 
     * @param templateBaseName 配置文件的相对路径 如: /cn/o/integral/template/exchange-done.properties的配置的相对路径为:
     *            cn.o.integral.template.exchange-done
     */
    private StringTemplate(String templateBaseName) {
        // Every dot becomes a slash, so "cn.o.integral.template.exchange-done" loads
        // "/cn/o/integral/template/exchange-done.properties"; the file name itself cannot contain
        // further dots.
        InputStream is = getClass().getResourceAsStream(
                "/" + templateBaseName.replace('.', '/') + ".properties");
        final StringBuilder rs = new StringBuilder();
        IOUtils.read(is, new LineCallback() {
            @Override
            public void next(String str) {
                // Lines are trimmed before the comment test, so indented # lines are dropped too;
                // each kept line, blank ones included, is ended with \r\n.
                str = str.trim();
                if (!str.startsWith("#")) {
                    rs.append(str);
                    rs.append("\r\n");
                }
            }
        });
        List<String> s = new ArrayList<String>();
        List<String> p = new ArrayList<String>();
        int start = 0;
        int end = 0;
        int k = 0;
        int l = 0;
        // For "Hi ${name}!" this adds name to p and "Hi " to s; the tail "!\r\n" is added after
        // the loop, which keeps one more snippet than parameter names.
        while ((k = rs.indexOf("${", end)) != -1) {
            l = rs.indexOf("}", k + 2);
            if (l != -1) {
                p.add(rs.substring(k + 2, l));
                s.add(rs.substring(start, k));
                start = l + 1;
                end = start;
            } else {
                // A ${ with no closing brace stays as literal text, and the search continues after
                // it.
                end = k + 2;
            }
        }
        s.add(rs.substring(start));
        snippet = new String[s.size()];
        s.toArray(snippet);
        paramNames = new String[p.size()];
        p.toArray(paramNames);
    }

    /**
     * 返回模板文本,使用模板内容与传入参数内容合并,返回合并后的最终文本.
     * 
     * @param params 模板合并需要的参数.
     * @return 返回合并后的最终文本.
     */
    public String toString(Map<String, Object> params) {
        StringBuilder rs = new StringBuilder(snippet[0]);
        for (int i = 0; i < paramNames.length; i++) {
            // A name missing from params is appended as the text null.
            rs.append(params.get(paramNames[i]));
            rs.append(snippet[i + 1]);
        }
        return rs.toString();
    }

    /**
     * 取得指定的字模板,已加载的模板从缓存中获取.
     * 
     * @param templateBaseName 模板的相对路径,如 /cn/o/integral/template/exchange-done.properties的配置的相对路径为:
     *            cn.o.integral.template.exchange-done
     * @return 返回模板对象.
     */
    public static StringTemplate getStringTemplate(String templateBaseName) {
        return templates.get(templateBaseName);
    }
}
