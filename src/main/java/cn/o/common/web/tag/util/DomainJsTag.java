/*
 * Emits a JavaScript snippet that declares a domain_config object and assigns it one string
 * property per host setting, each read from a servlet context attribute. The script is built as
 * one string and written at the end of the tag. The output carries no script element, so the tag
 * belongs inside one.
 */
package cn.o.common.web.tag.util;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 生成域名JS
 */
public class DomainJsTag extends TagSupport {

	/**
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {

		// Every attribute is read from the application scope, so all pages and requests see the
		// same values.
		ServletContext sc = pageContext.getServletConfig().getServletContext();

		String jsContent = "";

		jsContent = "var domain_config={};\n";

		// 默认域名
		jsContent += "domain_config.domain='" + sc.getAttribute("domain")
				+ "';\n";
		// 主站
		jsContent += "domain_config.main='" + sc.getAttribute("main_domain")
				+ "';\n";

		// API 地址
		jsContent += "domain_config.api='" + sc.getAttribute("api_domain")
				+ "';\n";

		// citymap 数据地址
		jsContent += "domain_config.citymap='"
				+ sc.getAttribute("citymap_domain") + "';\n";

		// console 前台
		jsContent += "domain_config.console='"
				+ sc.getAttribute("console_domain") + "';\n";

		// 资讯地址
		jsContent += "domain_config.info='" + sc.getAttribute("info_domain")
				+ "';\n";

		// 新闻
		jsContent += "domain_config.news='" + sc.getAttribute("news_domain")
				+ "';\n";
		// 门户网站
		jsContent += "domain_config.www='" + sc.getAttribute("www_domain")
				+ "';\n";
		// 游戏
		jsContent += "domain_config.game='" + sc.getAttribute("game_domain")
				+ "';\n";
		// blog
		jsContent += "domain_config.blog='" + sc.getAttribute("blog_domain")
				+ "';\n";

		// 论坛
		jsContent += "domain_config.bbs='" + sc.getAttribute("bbs_domain")
				+ "';\n";

		// 通行证
		jsContent += "domain_config.passport='"
				+ sc.getAttribute("passport_domain") + "';\n";

		// session
		jsContent += "domain_config.session='"
				+ sc.getAttribute("session_domain") + "';\n";

		// 静态资源（CSS/JS）
		jsContent += "domain_config.static='" + sc.getAttribute("static_domain")
				+ "';\n";

		// 图片服务器地址
		jsContent += "domain_config.image='" + sc.getAttribute("image_domain")
				+ "';\n";

		// 电子地图
		jsContent += "domain_config.map='" + sc.getAttribute("map_domain")
				+ "';\n";

		JspWriter writer = this.pageContext.getOut();

		try {

			writer.print(jsContent);

			return EVAL_PAGE;
		} catch (Exception ex) {
			throw new JspException();
		}
	}
}
