// Stand-in for the contests server (concursos.example:455), which can't be had here.
// Run: java stubs/server/ContestsServer.java PORT FILE; FILE lists the current contest titles, one a line.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ContestsServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = new byte[0];
			int status = 404;
			if (ex.getRequestURI().getPath().equals("/controle.php") && query != null && query.startsWith("PegarTodosConcursos3=")) {
				System.out.println(query.substring(query.indexOf("user=")).replace('&', ' '));
				body = String.join("    ", Files.readAllLines(Path.of(args[1]))).getBytes(StandardCharsets.ISO_8859_1);
				status = 200;
			}
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}
}
