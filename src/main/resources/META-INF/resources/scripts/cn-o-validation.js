/*
 * cn.o.common 客户端校验：ValidateTag 写出的脚本调用这里的函数。
 *
 * ValidateTag 为表单 formName 的每种规则写出构造函数 formName_规则名（required、length、
 * decimal、mask），其对象的每个属性是 Array(字段名, 消息, 参数函数)，参数函数按名称返回
 * min、max、precision、mask、multi、separator。表单的 name 属性必须等于 formName。
 * 每个 validateXxx(form) 校验对应的字段，失败时提示消息、把焦点放到第一个出错的字段并返回 false。
 */
var cnoGlobal = this;

/** 逐条校验表单 form 上规则 rule 的字段，ok(值, 参数函数) 返回 false 的为错误 */
function cnoValidate(form, rule, ok) {
	var Rules = cnoGlobal[form.getAttribute("name") + "_" + rule];
	if (typeof Rules != "function") {
		return true;
	}
	var rules = new Rules();
	var messages = [];
	var first = null;
	for (var key in rules) {
		var field = form.elements[rules[key][0]];
		if (!field) {
			continue;
		}
		var value = field.value == null ? "" : String(field.value).replace(/^\s+|\s+$/g, "");
		if (!ok(value, rules[key][2])) {
			messages.push(rules[key][1]);
			if (first == null) {
				first = field;
			}
		}
	}
	if (first != null) {
		alert(messages.join("\n"));
		if (first.focus) {
			first.focus();
		}
		return false;
	}
	return true;
}

/** 值按 separator 分成几段（multi 为 true 时），每段都要通过 check */
function cnoEach(value, param, check) {
	var parts = param("multi") ? value.split(param("separator")) : [value];
	for (var i = 0; i < parts.length; i++) {
		if (!check(parts[i])) {
			return false;
		}
	}
	return true;
}

function validateRequired(form) {
	return cnoValidate(form, "required", function(value) {
		return value.length > 0;
	});
}

/** chinese 为 true 时长度按 GBK 字节计算（中文等字符算两个），否则按字符计算 */
function validateLength(form) {
	return cnoValidate(form, "length", function(value, param) {
		if (value.length == 0) {
			return true;
		}
		var length = 0;
		for (var i = 0; i < value.length; i++) {
			length += value.charCodeAt(i) > 0xff && param("chinese") ? 2 : 1;
		}
		return length >= param("min") && length <= param("max");
	});
}

/** 小数位数不超过 precision；整数部分（有小数时向远离零的方向加一）小于 max 且不小于 min */
function validateDecimal(form) {
	return cnoValidate(form, "decimal", function(value, param) {
		if (value.length == 0) {
			return true;
		}
		var precision = param("precision");
		var pattern = precision == 0 ? /^[+-]?(0|([1-9]+[0-9]*))$/
				: new RegExp("^[+-]?(0|[1-9]+[0-9]*)(\\.[0-9]{0," + precision + "})?$");
		return cnoEach(value, param, function(part) {
			if (!pattern.test(part)) {
				return false;
			}
			var k = part.indexOf(".");
			var number = k == -1 ? parseInt(part, 10) : parseInt(part.substring(0, k), 10) + (part.charAt(0) == "-" ? -1 : 1);
			return number < param("max") && number >= param("min");
		});
	});
}

function validateMask(form) {
	return cnoValidate(form, "mask", function(value, param) {
		return value.length == 0 || cnoEach(value, param, function(part) {
			return param("mask").test(part);
		});
	});
}
