package server.chat;

import com.google.gson.JsonObject;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTFrameGrab;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;

/**
 * The file service of the chat server: media of messages uploaded by visitors
 * ({@code POST /upload/{siteId}?type=picture|voice|video}, multipart with the file under "file" and
 * the visitor's userid and token) and sent by agents, kept in memory and served back at
 * {@code /files/{id}/{name}}, with the files the seed names (the site's logo). A picture gets a thumbnail of at most 200 px (a GIF is its own);
 * a video's length is read from its MP4 header and its screenshot is its first frame (jcodec).
 */
class ChatFiles {
    static final int THUMB = 200;
    private final ChatServer server;
    /** "{id}/{name}" -> content */
    private final Map<String, byte[]> files = new HashMap<>();
    /** name in the seed folder -> URL */
    private final Map<String, String> seeded = new HashMap<>();

    ChatFiles(ChatServer server) {
        this.server = server;
    }

    /** Keeps the content and returns its URL. */
    String store(String name, byte[] content) {
        String key = ChatState.randomHex(8) + "/" + name.replaceAll("[^\\w.-]", "_");
        files.put(key, content);
        return server.url() + "/files/" + key;
    }

    /** The URL of a file of the seed folder (the site's logo), kept the first time it is asked for. */
    String seeded(String name) {
        if (!seeded.containsKey(name)) {
            try (java.io.InputStream in = ChatFiles.class.getResourceAsStream(name)) {
                seeded.put(name, store(name, in.readAllBytes()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return seeded.get(name);
    }

    byte[] get(String key) {
        return files.get(key);
    }

    /** An upload: the reply's data for the type (the shapes the SDK reads per type). */
    JsonObject upload(String type, String contentType, byte[] body, long now) throws ChatServer.Refused {
        Map<String, Part> parts = multipart(contentType, body);
        Part file = parts.get("file");
        Object[] token = server.state.validToken(parts.containsKey("token") ? parts.get("token").text() : null, now);
        if (token == null || !parts.containsKey("userid") || !parts.get("userid").text().equals(token[1])) {
            throw new ChatServer.Refused(401, "token 无效或不是该访客");
        }
        if (file == null || file.content.length == 0) {
            throw new ChatServer.Refused(400, "没有文件");
        }
        String url = store(file.filename, file.content);
        JsonObject src = new JsonObject();
        src.addProperty("url", url);
        src.addProperty("fileName", file.filename);
        src.addProperty("fileSize", String.valueOf(file.content.length));
        JsonObject data = new JsonObject();
        if (type.equals("picture")) {
            data.add("srcFile", src);
            data.add("thumbnailImage", thumbnail(file.filename, file.content, src));
        } else if (type.equals("voice")) {
            data.add("srcFile", src);
        } else if (type.equals("video")) {
            src.addProperty("playTime", mp4Seconds(file.content));
            data.add("srcFileProperties", src);
            data.add("screenshotProperties", screenshot(file.filename, file.content));
        } else {
            throw new ChatServer.Refused(400, "未知文件类型 " + type);
        }
        return data;
    }

    /** The picture scaled into THUMB x THUMB as a JPEG (or PNG), or itself when a GIF or small. */
    private JsonObject thumbnail(String name, byte[] content, JsonObject src) throws ChatServer.Refused {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(content));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ChatServer.Refused(400, "不是图片");
        }
        float scale = Math.min(1f, (float) THUMB / Math.max(image.getWidth(), image.getHeight()));
        if (name.toLowerCase().endsWith(".gif") || scale == 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(image.getWidth() * scale));
        int h = Math.max(1, Math.round(image.getHeight() * scale));
        boolean png = name.toLowerCase().endsWith(".png");
        BufferedImage small = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(small, png ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String thumbName = "thumb_" + name.replaceAll("\\.[^.]*$", "") + (png ? ".png" : ".jpg");
        JsonObject thumb = new JsonObject();
        thumb.addProperty("url", store(thumbName, out.toByteArray()));
        thumb.addProperty("fileName", src.get("fileName").getAsString());
        thumb.addProperty("fileSize", String.valueOf(out.size()));
        return thumb;
    }

    /** The video's first frame as a JPEG; none (JSON null) when no frame can be decoded. */
    private JsonObject screenshot(String name, byte[] video) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(AWTFrameGrab.getFrame(ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(video)), 0), "jpg", out);
        } catch (Exception e) {
            return null;
        }
        String shotName = name.replaceAll("\\.[^.]*$", "") + ".jpg";
        JsonObject shot = new JsonObject();
        shot.addProperty("url", store(shotName, out.toByteArray()));
        shot.addProperty("fileName", shotName);
        shot.addProperty("fileSize", String.valueOf(out.size()));
        return shot;
    }

    /** Seconds of an MP4 from its movie header (moov/mvhd), 0 when it has none. */
    static long mp4Seconds(byte[] mp4) {
        ByteBuffer b = ByteBuffer.wrap(mp4);
        int at = 0;
        int end = mp4.length;
        while (at + 8 <= end) {
            long size = b.getInt(at) & 0xffffffffL;
            String kind = new String(mp4, at + 4, 4, StandardCharsets.US_ASCII);
            if (size < 8 || at + size > end) {
                return 0;
            }
            if (kind.equals("moov")) {
                end = (int) (at + size);
                at += 8;
            } else if (kind.equals("mvhd")) {
                boolean v1 = mp4[at + 8] == 1;
                long timescale = b.getInt(at + (v1 ? 28 : 20)) & 0xffffffffL;
                long duration = v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL;
                return timescale == 0 ? 0 : Math.round((double) duration / timescale);
            } else {
                at += size;
            }
        }
        return 0;
    }

    /** One part of a multipart body. */
    static class Part {
        String filename = "";
        byte[] content = new byte[0];

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(String contentType, byte[] body) throws ChatServer.Refused {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new ChatServer.Refused(400, "不是 multipart 请求");
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = attribute(headers, "name");
            part.filename = attribute(headers, "filename");
            part.content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            parts.put(name, part);
            at = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
