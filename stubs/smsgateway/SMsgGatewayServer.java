/*
 * Starts the stand-in SMS gateway (SMsgGateway) as the Axis 1.4 RPC service "SMsg" on Axis's own
 * SimpleAxisServer: http://localhost:8088/axis/services/SMsg (the port may be given as argument).
 * SimpleAxisServer shares one thread pool per JVM and ends it on stop, so start it once.
 */
package smsgateway;

import java.net.ServerSocket;

import org.apache.axis.SimpleChain;
import org.apache.axis.SimpleTargetedChain;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.http.URLMapper;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class SMsgGatewayServer {

	public static final int DEFAULT_PORT = 8088;

	public static SimpleAxisServer start(int port) throws Exception {
		SimpleProvider config = new SimpleProvider();
		SimpleChain request = new SimpleChain();
		request.addHandler(new URLMapper());
		config.deployTransport("http", new SimpleTargetedChain(request, null, null));
		SOAPService service = new SOAPService(new RPCProvider());
		service.setOption("className", SMsgGateway.class.getName());
		service.setOption("allowedMethods", "*");
		// one gateway keeps what every call sends
		service.setOption("scope", "Application");
		service.setName("SMsg");
		config.deployService("SMsg", service);

		SimpleAxisServer server = new SimpleAxisServer();
		server.setMyConfig(config);
		server.setServerSocket(new ServerSocket(port));
		server.start(true);
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("SMsg stand-in gateway on http://localhost:" + port + "/axis/services/SMsg");
		Thread.currentThread().join();
	}
}
