// Part of the stand-in for the app's servers (stubs/server): the pictures it serves. A seeded
// image is a plain placeholder (one colour made from its name, the name written on it); QR codes
// are drawn with zxing; uploaded photos get a small thumb.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class Pictures {
	private static final int WIDTH = 320;
	private static final int HEIGHT = 200;
	private static final int QR_SIZE = 300;
	private static final int THUMB_SIZE = 120;

	private final Map<String, byte[]> placeholders = new HashMap<String, byte[]>();

	/**
	 * The placeholder of a seeded image name: a solid colour from the name's hash, the name in
	 * black or white, whichever reads on it.
	 */
	public byte[] placeholder(String name) throws IOException {
		byte[] png = placeholders.get(name);
		if (png == null) {
			float hue = (name.hashCode() & 0xffff) / 65536f;
			Color colour = Color.getHSBColor(hue, 0.45f, 0.85f);
			BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(colour);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			double luminance = 0.299 * colour.getRed() + 0.587 * colour.getGreen() + 0.114 * colour.getBlue();
			g.setColor(luminance > 140 ? Color.BLACK : Color.WHITE);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
			FontMetrics fm = g.getFontMetrics();
			g.drawString(name, (WIDTH - fm.stringWidth(name)) / 2, (HEIGHT + fm.getAscent()) / 2 - 4);
			g.dispose();
			png = png(image);
			placeholders.put(name, png);
		}
		return png;
	}

	/**
	 * The QR code of a text, black on white.
	 */
	public static byte[] qr(String text) throws IOException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 2);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		} catch (WriterException e) {
			throw new IOException(e);
		}
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		return png(image);
	}

	/**
	 * A photo scaled down to THUMB_SIZE at most; a photo that is no picture ImageIO reads stays
	 * as it is.
	 */
	public static byte[] thumb(byte[] photo) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
		if (image == null) {
			return photo;
		}
		double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
		int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
		BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = small.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return png(small);
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
