// Replaces the app server's chat endpoints: the media file server behind ImgApi (existsFile, upload; the files served
// back under /fdfs/<dir>/<name>, pictures also scaled as <name>_1_<w>x<h>.webp), the static map image host
// (/staticimage, the chat_map_image_url setting), the document-to-PDF service at URL.PDF_FILE_URL
// (Api.getPdfFileUrl), and the message calls of Api: withdrawMsg, readMessages, getMsgReadInfo, msgRemind (mute),
// sessionTop (pin), clean (clear history; the history pages leave out what was cleared). Messages live in the IM
// server (ImServer); a recall is sent to the session as a WITHDRAW message.
package com.prideren.stub.endpoints;

import com.prideren.im.model.PdfFileInfo;
import com.prideren.im.api.entity.MessageReadInfo;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.stub.ApiServer;
import com.prideren.stub.ImServer;
import com.prideren.stub.Png;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ChatEndpoints {

    /** where uploaded media are served */
    public static final String FILES_PATH = "/fdfs/";
    /** the path of URL.PDF_FILE_URL */
    static final String PDF_PATH = "/api/file/pdf";
    /** how long after sending a message can be recalled (the chat screen offers it as long) */
    static final long WITHDRAW_MILLIS = 120_000;
    static final Pattern SCALED = Pattern.compile("(.+?)_1_(\\d+)x(\\d+)\\.webp");
    /** packet type of a read receipt (Chat.ReadStatus) */
    static final byte READ_STATUS = 8;

    private ChatEndpoints() {
    }

    public static void register(StubServers servers) {
        ApiServer api = servers.api;
        ImServer im = servers.im;
        StubStore store = servers.store;
        File filesDir = new File(servers.tempDir, "chat-files");
        /** by md5 + extension: the address of the file stored with that content */
        Map<String, String> stored = new ConcurrentHashMap<>();

        api.register("existsFile", request -> {
            request.requireUser();
            return stored.getOrDefault(String.valueOf(request.param("name")), "");
        });
        api.register("upload", request -> {
            request.requireUser();
            File part = request.file("file");
            if (part == null) {
                throw new ApiServer.ApiError("400", "没有上传文件");
            }
            String dir = UUID.randomUUID().toString().replace("-", "");
            File file = new File(new File(filesDir, dir), part.getName());
            file.getParentFile().mkdirs();
            Files.copy(part.toPath(), file.toPath());
            String url = StubServers.API_BASE + FILES_PATH.substring(1) + dir + "/" + file.getName();
            stored.put(StubStore.hex("MD5", Files.readAllBytes(file.toPath())) + extension(file.getName()), url);
            return url;
        });
        api.route("GET", FILES_PATH + "{dir}/{file}", request -> {
            File dir = new File(filesDir, new File(request.param("dir")).getName());
            File file = new File(dir, new File(request.param("file")).getName());
            if (file.isFile()) {
                return ApiServer.Reply.file(file, contentType(file.getName()));
            }
            // <name>_1_<width>x<height>.webp: the picture <name>.* scaled to fit that size (sent as PNG)
            Matcher scaled = SCALED.matcher(file.getName());
            File[] originals = scaled.matches() ? dir.listFiles((d, name) -> name.startsWith(scaled.group(1) + ".")) : null;
            BufferedImage picture = originals == null || originals.length == 0 ? null : ImageIO.read(originals[0]);
            if (picture == null) {
                return ApiServer.Reply.raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            double scale = Math.min(1, Math.min(Double.parseDouble(scaled.group(2)) / picture.getWidth(),
                    Double.parseDouble(scaled.group(3)) / picture.getHeight()));
            int width = Math.max(1, (int) (picture.getWidth() * scale));
            int height = Math.max(1, (int) (picture.getHeight() * scale));
            BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = copy.createGraphics();
            graphics.drawImage(picture, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(copy, "png", png);
            return ApiServer.Reply.raw(200, "image/png", png.toByteArray());
        });
        // the map image of a point: a picture of the asked size
        api.route("GET", "/staticimage", request -> ApiServer.Reply.raw(200, "image/png",
                Png.solid(Math.min(1000, request.intParam("width", 300)), Math.min(1000, request.intParam("height", 300)),
                        0x9CC8A0 ^ (String.valueOf(request.param("center")).hashCode() & 0x1F1F1F))));

        api.register("getPdfFileUrl", PDF_PATH, request -> {
            request.requireUser();
            String fileUrl = request.param("fileUrl");
            File file = storedFile(filesDir, fileUrl);
            if (file == null) {
                throw new ApiServer.ApiError("404", "文件不存在");
            }
            String type = contentType(file.getName());
            if (!type.startsWith("text/")) {
                throw new ApiServer.ApiError("415", "暂不支持该类型文件的预览");
            }
            String dir = UUID.randomUUID().toString().replace("-", "");
            File pdf = new File(new File(filesDir, dir), file.getName().replaceAll("\\.[^.]*$", "") + ".pdf");
            pdf.getParentFile().mkdirs();
            Files.write(pdf.toPath(), pdfOfText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            PdfFileInfo info = new PdfFileInfo();
            info.id = dir;
            info.path = StubServers.API_BASE + FILES_PATH.substring(1) + dir + "/" + pdf.getName();
            info.size = pdf.length();
            info.docType = "pdf";
            info.count = 1;
            return info;
        });

        api.register("withdrawMsg", request -> {
            StubStore.User user = request.requireUser();
            ImServer.Message message = im.message(Long.parseLong(request.param("msgId")));
            if (message == null) {
                throw new ApiServer.ApiError("404", "消息不存在");
            }
            if (!message.sender.equals(user.uid)) {
                throw new ApiServer.ApiError("403001", "只能撤回自己发送的消息");
            }
            if (System.currentTimeMillis() - message.time > WITHDRAW_MILLIS) {
                throw new ApiServer.ApiError("403002", "发送时间超过2分钟的消息，不能被撤回");
            }
            im.post(user.uid, message.sessionId, Data.Content.newBuilder().setType(Data.Content.Type.WITHDRAW)
                    .setValue("撤回了一条消息|" + message.msgId).build(), UUID.randomUUID().toString(), null);
            return null;
        });
        // receipts of single messages: each sender learns how many receivers have not read the message yet
        api.register("readMessages", request -> {
            StubStore.User user = request.requireUser();
            for (String id : String.valueOf(request.param("msgId")).split(",")) {
                ImServer.Message message = id.trim().isEmpty() ? null : im.message(Long.parseLong(id.trim()));
                if (message == null) {
                    continue;
                }
                int left;
                synchronized (im) {
                    if (!message.unreadBy.remove(user.uid)) {
                        continue;
                    }
                    left = message.unreadBy.size();
                }
                im.send(message.sender, READ_STATUS, Chat.ReadStatus.newBuilder().setSessionId(message.sessionId)
                        .setMsgId(message.msgId).setUnRead(left).build().toByteArray(), null);
            }
            return null;
        });
        api.register("getMsgReadInfo", request -> {
            StubStore.User user = request.requireUser();
            List<MessageReadInfo> infos = new ArrayList<>();
            for (String id : String.valueOf(request.param("msgId")).split(",")) {
                ImServer.Message message = id.trim().isEmpty() ? null : im.message(Long.parseLong(id.trim()));
                if (message == null || im.receivers(user.uid, message.sessionId) == null) {
                    continue;
                }
                List<String> all = new ArrayList<>();
                for (String uid : im.receivers(message.sender, message.sessionId)) {
                    if (!uid.equals(message.sender)) {
                        all.add("1@" + uid);
                    }
                }
                List<String> unread = new ArrayList<>();
                synchronized (im) {
                    for (String uid : message.unreadBy) {
                        unread.add("1@" + uid);
                    }
                }
                MessageReadInfo info = new MessageReadInfo();
                info.msgId = message.msgId;
                info.unRead = unread.size();
                info.allAid = String.join(",", all);
                info.unReadAid = String.join(",", unread);
                infos.add(info);
            }
            return infos;
        });
        // remind 0 switches the session's reminder off (mute), 1 on; the user's devices learn it over the socket
        api.register("msgRemind", request -> {
            StubStore.User user = request.requireUser();
            im.pushRemind(user.uid, String.valueOf(request.param("sessionId")), request.intParam("remind", 1) == 0,
                    request.intParam("device", 1));
            return null;
        });
        // pins (top 1) or unpins the session; the user's devices learn it over the socket
        api.register("sessionTop", request -> {
            StubStore.User user = request.requireUser();
            String sessionId = request.param("sessionId");
            im.pushSessionTop(user.uid, sessionId, request.intParam("top", 0) == 1);
            return sessionId;
        });
        // clears the session's history for this user only
        api.register("clean", request -> {
            im.clean(request.requireUser().uid, request.param("sessionId"));
            return null;
        });
    }

    /** the stored file an address of FILES_PATH names, null when it is none */
    static File storedFile(File filesDir, String url) {
        int at = url == null ? -1 : url.indexOf(FILES_PATH);
        if (at < 0) {
            return null;
        }
        String[] parts = url.substring(at + FILES_PATH.length()).split("/");
        if (parts.length != 2) {
            return null;
        }
        File file = new File(new File(filesDir, new File(parts[0]).getName()), new File(parts[1]).getName());
        return file.isFile() ? file : null;
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".amr")) {
            return "audio/amr";
        }
        if (lower.endsWith(".mp4")) {
            return "video/mp4";
        }
        String type = URLConnection.guessContentTypeFromName(lower);
        return type == null ? "application/octet-stream" : type;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * A one-page PDF showing the text line by line (Helvetica; characters it lacks show as '?'): the rendering the
     * document service gives of a plain-text file.
     */
    public static byte[] pdfOfText(String text) throws IOException {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
        for (String line : text.split("\r?\n", 55)) {
            StringBuilder escaped = new StringBuilder();
            for (char c : line.toCharArray()) {
                escaped.append(c > 126 || c < 32 ? '?' : c == '(' || c == ')' || c == '\\' ? "\\" + c : String.valueOf(c));
            }
            content.append('(').append(escaped).append(") Tj T*\n");
        }
        content.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
