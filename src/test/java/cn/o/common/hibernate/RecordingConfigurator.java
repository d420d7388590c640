package cn.o.common.hibernate;

import org.hibernate.cfg.Configuration;

/** Keeps the Configuration it is handed. */
public class RecordingConfigurator implements HibernateConfigurator {
	Configuration configuration;

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
}
