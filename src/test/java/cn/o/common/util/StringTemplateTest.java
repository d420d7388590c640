/*
 * Checks that a template looked up by name fills in the name and points parameters and keeps CRLF
 * line ends. It also checks that the template is cached, so a second lookup returns the same
 * instance.
 */
package cn.o.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringTemplateTest {

	@Test
	public void fillsTemplateAndDropsComments() {
		StringTemplate template = StringTemplate.getStringTemplate("cn.o.common.util.greeting");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", "张三");
		params.put("points", 30);
		assertEquals("您好 张三,\r\n积分 30 已到账\r\n", template.toString(params));
		assertSame(template, StringTemplate.getStringTemplate("cn.o.common.util.greeting"));
	}
}
