/*
 * Checks that CodeTable converts simplified to traditional Chinese and back, leaving ASCII text
 * and single non-Chinese characters unchanged.
 */
package cn.o.common.gb2big5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodeTableTest {

	@Test
	public void convertsBothWaysAndKeepsOtherCharacters() {
		CodeTable table = CodeTable.getInstance();
		assertEquals("歡迎來到中國, OK!", table.toBig5("欢迎来到中国, OK!"));
		assertEquals("欢迎来到中国, OK!", table.toGb("歡迎來到中國, OK!"));
		assertEquals(Character.valueOf('A'), table.toBig5('A'));
	}
}
