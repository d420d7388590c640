/*
 * Checks that JsCreator, given a template name in its constructor, writes one line per list entry
 * into the file. Each line is filled from the entry's code and its province's code, single-quoted,
 * and ends in \r\n.
 */
package cn.o.common.web.js;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JsCreatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static class City {
		private final String code;
		private final City province;

		public City(String code, City province) {
			this.code = code;
			this.province = province;
		}

		public String getCode() {
			return code;
		}

		public City getProvince() {
			return province;
		}
	}

	@Test
	public void writesTemplateLinePerEntry() throws Exception {
		City gd = new City("gd", null);
		File file = new File(tmp.getRoot(), "cities.js");
		new JsCreator("cn.o.common.web.js.city").write(file, Arrays.asList(new City("gz", gd), new City("sz", gd)));
		assertEquals("city('gz', 'gd');\r\ncity('sz', 'gd');\r\n", FileUtils.readFileToString(file, "UTF-8"));
	}
}
