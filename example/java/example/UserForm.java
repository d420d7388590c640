/*
 * Plain bean whose constraints exist only as annotations on its fields; the getters and setters do
 * no checking. age is kept as text and checked by @Decimal against 1 to 150, and name takes
 * @Length bounds of 2 and 10.
 */
package example;

import cn.o.common.validation.rule.Decimal;
import cn.o.common.validation.rule.Email;
import cn.o.common.validation.rule.Length;
import cn.o.common.validation.rule.Required;
import cn.o.common.validation.rule.Telephone;

/**
 * 带校验注解的表单（form.jsp）。
 */
public class UserForm {

	@Required
	@Length(min = 2, max = 10)
	private String name;

	@Email
	private String email;

	@Decimal(min = 1, max = 150)
	private String age;

	@Telephone
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
