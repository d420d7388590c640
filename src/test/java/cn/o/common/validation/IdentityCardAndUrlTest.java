/*
 * Checks the IdentityCard and URL rules through ValidationUtils.validate, which returns true when
 * some rule fails and false when all rules pass.
 */
package cn.o.common.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.o.common.validation.rule.IdentityCard;
import cn.o.common.validation.rule.URL;

public class IdentityCardAndUrlTest {

	public static class Person {
		private String card;
		private String homepage;

		public Person(String card, String homepage) {
			this.card = card;
			this.homepage = homepage;
		}

		@IdentityCard
		public String getCard() {
			return card;
		}

		@URL
		public String getHomepage() {
			return homepage;
		}
	}

	@Test
	public void identityCardCheckDigitIsVerified() {
		// The 18-character number ending in X passes and the one ending in 1 fails, so the last
		// character is checked. A 15-character number passes and a 16-character one fails.
		assertFalse(ValidationUtils.validate(new Person("11010519491231002X", null)));
		assertFalse(ValidationUtils.validate(new Person("110105491231002", null)));
		assertTrue(ValidationUtils.validate(new Person("110105194912310021", null)));
		assertTrue(ValidationUtils.validate(new Person("1101051949123100", null)));
	}

	@Test
	public void urlMustBeHttp() {
		// https with a port passes, while ftp and a value without a scheme fail.
		assertFalse(ValidationUtils.validate(new Person(null, "https://www.example.com:8080/a?b=1")));
		assertTrue(ValidationUtils.validate(new Person(null, "ftp://www.example.com/")));
		assertTrue(ValidationUtils.validate(new Person(null, "www.example.com")));
	}
}
