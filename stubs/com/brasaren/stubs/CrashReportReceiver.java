/*
 * Crash-report receiver: a stand-in for the report server that CrashSender posts to
 * (Logger.reportUrl, by default http://127.0.0.1:8765/report). It listens on the loopback
 * address, keeps each POSTed report in memory and stores it as a file report-<time>-<n>.txt in a
 * folder, prints it, and answers 200.
 * Start (after mvn compile): java -cp target/classes com.brasaren.stubs.CrashReportReceiver [port [folder]]
 * (defaults: 8765 and crash-reports).
 */
package com.brasaren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class CrashReportReceiver {

    /** The reports received, oldest first. Lock on the list to read it. */
    public final List<String> reports = new ArrayList<String>();
    private final HttpServer server;
    private final File folder;

    /** Port 0 takes a free port; a null folder keeps reports in memory only. */
    public CrashReportReceiver(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::receive);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void receive(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            final byte[] data = exchange.getRequestBody().readAllBytes();
            final String report = new String(data, StandardCharsets.UTF_8);
            final int n;
            synchronized (reports) {
                reports.add(report);
                n = reports.size();
            }
            if (folder != null) {
                final File file = new File(folder, "report-" + System.currentTimeMillis() + "-" + n + ".txt");
                Files.write(file.toPath(), data);
                System.out.println("Report " + n + " stored in " + file + ":\n" + report);
            }
            exchange.sendResponseHeaders(200, -1);
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        final File folder = new File(args.length > 1 ? args[1] : "crash-reports");
        folder.mkdirs();
        final CrashReportReceiver receiver = new CrashReportReceiver(port, folder);
        System.out.println("Crash-report receiver on http://127.0.0.1:" + receiver.getPort() + "/report, storing in " + folder.getAbsolutePath());
    }
}
