/*
 * Tests that DomainServletListener loads the properties file named by the domainConfigLocation
 * init parameter into servlet context attributes, and that DomainJsTag renders them as a
 * domain_config script. A missing file leaves the context without attributes instead of failing
 * startup.
 */
package cn.o.common.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.ServletContextEvent;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import cn.o.common.web.tag.util.DomainJsTag;

public class DomainServletListenerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void domainSettingsBecomeAttributesAndScript() throws Exception {
		File file = tmp.newFile("domain.properties");
		FileUtils.writeStringToFile(file, "domain=example.cn\napi_domain=api.example.cn\n", "ISO-8859-1");
		MockServletContext context = new MockServletContext();
		context.addInitParameter("domainConfigLocation", file.getPath());
		new DomainServletListener().contextInitialized(new ServletContextEvent(context));
		assertEquals("api.example.cn", context.getAttribute("api_domain"));

		MockPageContext page = new MockPageContext(context, new MockHttpServletRequest(context),
				new MockHttpServletResponse(), new MockServletConfig(context));
		DomainJsTag tag = new DomainJsTag();
		tag.setPageContext(page);
		// doEndTag writes into the mock response, which is read back as the script.
		tag.doEndTag();
		String js = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(js, js.startsWith("var domain_config={};\ndomain_config.domain='example.cn';\n"));
		// The api_domain key becomes domain_config.api, so the script names differ from the
		// attribute names.
		assertTrue(js, js.contains("domain_config.api='api.example.cn';\n"));
		// A key absent from the file still appears, with the string null as its value.
		assertTrue(js, js.contains("domain_config.news='null';\n"));
	}

	@Test
	public void missingFileOnlyLogs() {
		MockServletContext context = new MockServletContext();
		context.addInitParameter("domainConfigLocation", new File(tmp.getRoot(), "none.properties").getPath());
		new DomainServletListener().contextInitialized(new ServletContextEvent(context));
		assertEquals(null, context.getAttribute("domain"));
	}
}
