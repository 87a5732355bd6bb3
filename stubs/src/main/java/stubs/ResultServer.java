/*
 * Stand-in for the result web service behind the applet parameter restUrl. It serves one folder,
 * one dataset per subfolder, on 127.0.0.1:
 *   GET  /files/{id}        {"size": <bytes of the dataset's zip>}
 *   GET  /files/{id}/file   a zip of the folder <root>/{id}/, made on request
 *   POST /datasets          multipart "useremail" and "uploadedFile" (a zip): stored unzipped as
 *                           <root>/<new id>/; the body of the answer is the new id
 *
 * Usage: ResultServer <root folder> [port]   (port 0, the default, takes a free one); the first
 * line it prints is the service's address.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ResultServer {
	private final Path root;
	private final HttpServer server;

	public ResultServer(File root, int port) throws IOException {
		this.root = root.toPath().toAbsolutePath();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/files/", this::files);
		server.createContext("/datasets", this::datasets);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ResultServer server = new ResultServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println(server.url());
		System.out.flush();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void files(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().substring("/files/".length()).split("/");
		Path dataset = root.resolve(path[0]).normalize();
		if (!"GET".equals(exchange.getRequestMethod()) || !dataset.startsWith(root) || dataset.equals(root)
				|| !Files.isDirectory(dataset) || path.length > 2 || (path.length == 2 && !"file".equals(path[1]))) {
			answer(exchange, 404, "text/plain", "No such dataset".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] zip = zip(dataset);
		if (path.length == 1)
			answer(exchange, 200, "application/json", ("{\"size\": " + zip.length + "}").getBytes(StandardCharsets.UTF_8));
		else
			answer(exchange, 200, "application/octet-stream", zip);
	}

	private void datasets(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, "text/plain", new byte[0]);
			return;
		}
		String id = UUID.randomUUID().toString();
		try {
			for (FileItemIterator parts = parts(exchange); parts.hasNext();) {
				FileItemStream part = parts.next();
				if (!part.isFormField() && "uploadedFile".equals(part.getFieldName()))
					unzip(part.openStream(), root.resolve(id));
			}
		} catch (FileUploadException e) {
			answer(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!Files.isDirectory(root.resolve(id))) {
			answer(exchange, 400, "text/plain", "No uploadedFile".getBytes(StandardCharsets.UTF_8));
			return;
		}
		answer(exchange, 200, "text/plain", id.getBytes(StandardCharsets.UTF_8));
	}

	private static FileItemIterator parts(HttpExchange exchange) throws FileUploadException, IOException {
		return new FileUpload().getItemIterator(new RequestContext() {
			public String getCharacterEncoding() {
				return StandardCharsets.UTF_8.name();
			}

			public String getContentType() {
				return exchange.getRequestHeaders().getFirst("Content-Type");
			}

			@Deprecated
			public int getContentLength() {
				String length = exchange.getRequestHeaders().getFirst("Content-Length");
				return length == null ? -1 : Integer.parseInt(length);
			}

			public InputStream getInputStream() {
				return exchange.getRequestBody();
			}
		});
	}

	/** The files under folder, with names relative to it. */
	private static byte[] zip(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static void unzip(InputStream in, Path folder) throws IOException {
		Files.createDirectories(folder);
		try (ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				Path target = folder.resolve(entry.getName()).normalize();
				if (!target.startsWith(folder))
					throw new IOException("Zip entry outside the dataset: " + entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(zip, target);
				}
			}
		}
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
