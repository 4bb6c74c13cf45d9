/*
 * Static helpers for a 240x320 MIDP game screen: clipped and transformed image drawing, text
 * wrapping and outlined text, translucent fills, random picks, table-based sine and cosine, color
 * gradients and sending a text message. The class also rebuilds PNG images from a compact resource
 * format. read3pgM parses a resource into the static chunk fields. toPng writes those fields back
 * out as a full PNG stream using one of up to four palettes, then clears them through freeData.
 * createImage runs that sequence and falls back to loading the path directly. Because the parsed
 * image lives in shared static fields, the read and the write must run back to back, with no other
 * image load in between.
 */
package src;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class MyTool {
	private static Random Rand = new Random(System.currentTimeMillis());
	/**
	 * Font metrics are taken from Main.gameFont once, when the class is initialized, so that font
	 * must be set before MyTool is first used; FW is the width of one sample glyph and FH is the
	 * row spacing used for wrapped text.
	 */
	public static Font gameFont = Main.gameFont;
	public static final byte FW = (byte) gameFont.stringWidth("新");// font的宽度
	public static final byte FH = (byte) gameFont.getHeight();// font的高度
	public static final int W = 240, H = 320;// 所有屏幕宽度和高度

	/*
	 * PNG头，每张图必须有的东西，那么就是不用存了
	 */
	public static final int HEAD1 = 0x89504E47;
	// HEAD2也始终一样
	public static final int HEAD2 = 0xD0A1A0A;

	/*
	 * IHDR数据块，这块数据是图片的基本信息，长度为13。
	 * 内容为宽度、高度、位深度、颜色类型、压缩方式、滤波方式、隔行扫描方式，
	 * 后跟CRC循环校验码
	 */
	public static final int Len_IHDR = 13;
	public static final int IHDR = 0x49484452;
	/**
	 * Width, Height, Depth and Crc_IHDR are filled by read3pgM and written back by toPng; with
	 * DATA_IHDR they make up the thirteen IHDR data bytes (4 + 4 + 1 + 4).
	 */
	public static int Width;
	public static int Height;
	public static int Depth;// 位深度
	public static final int DATA_IHDR = 0x03000000;
	public static int Crc_IHDR;

	/*
	 * PLTE数据块，调色板。每个颜色3个字节，依次为R,G,B，
	 * 后跟CRC循环校验码
	 */
	public static int Num_PLTE;
	public static final int PLTE = 0x504c5445;
	/**
	 * Room for up to four palettes, indexed by the color argument of createImage and toPng;
	 * read3pgM fills them from the highest used index down.
	 */
	public static int[] Len_PLTE = new int[4];
	public static byte[][] Data_PLTE = new byte[4][];
	public static int[] Crc_PLTE = new int[4];
	
	public static int Len_PLTE1;
	public static byte[] Data_PLTE1;
	public static int Crc_PLTE1;

	public static int Len_PLTE2;
	public static byte[] Data_PLTE2;
	public static int Crc_PLTE2;

	public static int Len_PLTE3;
	public static byte[] Data_PLTE3;
	public static int Crc_PLTE3;

	/*
	 * tRNS数据块，可选。 它的内容是调色板中每个索引值对应的Alpha(透明度)，
	 * 后跟CRC循环校验码
	 */
	public static int Len_tRNS;
	public static final int tRNS = 0x74524e53;
	/**
	 * The alpha bytes are rebuilt by read3pgM instead of being stored; only the CRC comes from the
	 * resource. Null means toPng writes no tRNS chunk.
	 */
	public static byte[] Data_tRNS;
	public static int Crc_tRNS;

	/*
	 * IDAT数据块，必须有。 它的内容是用Zlib压缩的图像数据，可分为多块，
	 * 每块后跟CRC循环校验码
	 */
	public static int Num_IDAT;
	/**
	 * Slots for at most ten IDAT chunks. Num_IDAT is the next free slot and must be zero before
	 * read3pgM runs, which freeData ensures.
	 */
	public static int Len_IDAT[] = new int[10];
	public static final int IDAT = 0x49444154;
	public static byte[][] Data_IDAT = new byte[10][];
	public static int Crc_IDAT[] = new int[10];

	// IEND部之类的东西全都相同，所以干脆直接写入
	public static final int END1 = 0x0000;
	public static final int END2 = 0x49454E44;
	public static final int END3 = 0xAE426082;

	/**
	 * Row buffer for lucencyArea, allocated on each call and released at its end.
	 */
	public static int[] rgbdata;
	// sin值表，0~90度，放大10000倍
	static int[] data = { 0, 174, 348, 523, 697, 871, 1045, 1218, 1391, 1564,
			1736, 1908, 2079, 2249, 2419, 2588, 2756, 2923, 3090, 3255, 3420,
			3583, 3746, 3907, 4067, 4226, 4383, 4539, 4694, 4848, 4999, 5150,
			5299, 5446, 5591, 5735, 5877, 6018, 6156, 6293, 6427, 6560, 6691,
			6819, 6946, 7071, 7193, 7313, 7431, 7547, 7660, 7771, 7880, 7986,
			8090, 8191, 8290, 8386, 8480, 8571, 8660, 8746, 8829, 8910, 8987,
			9063, 9135, 9205, 9271, 9335, 9396, 9455, 9510, 9563, 9612, 9659,
			9702, 9743, 9781, 9816, 9848, 9876, 9902, 9925, 9945, 9961, 9975,
			9986, 9993, 9998, 10000 };

	/**
	 * 画图片的一部分
	 * 
	 * @param Img
	 *            要画的图片
	 * @param x
	 *            放置的x
	 * @param y
	 *            放置的y
	 * @param offX
	 *            要画的部分在图片中的X
	 * @param offY
	 *            要画的部分在图片中的Y
	 * @param wi
	 *            要画的宽度
	 * @param he
	 *            要画的高度
	 */
	public static void drawClipImage(Graphics g, Image Img, int x, int y,
			int offX, int offY, int wi, int he) {
		// The clip limits drawing to the destination rectangle, and the image is shifted so that
		// its point (offX, offY) lands on (x, y). The clip is then reset to the full screen, not
		// to any clip set before the call.
		g.setClip(x, y, wi, he);
		g.drawImage(Img, x - offX, y - offY, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, W, H);
	}

	/**
	 * Draws the whole image through drawRegion with the given transform; any exception, such as
	 * one for an invalid transform or anchor, is dropped and nothing is drawn.
	 */
	public static void drawChangeImage(Graphics g, Image Img, int nX, int nY,
			int anchor, int transform) {
		try {
			g.drawRegion(Img, 0, 0, Img.getWidth(), Img.getHeight(),
					transform, nX, nY, anchor);
		} catch (Exception e) {
		}
	}

	/**
	 * 1、函数名称：getR 2、功能：取随机数 3、参数及返回值： nRandMin：最小值 nRandMax：最大值，
	 * 若最小值大于最大值则互换
	 * 
	 * @param nRandMin
	 *            the min rand
	 * @param nRandMax
	 *            the max rand
	 * @return 取[nRandMin 至 nRandMax]的随机数
	 */
	public static int getR(int nRandMin, int nRandMax) {
		// Example: getR(5, 2) swaps to the range 2..5, which holds 4 values, so a non-negative
		// draw of 13 gives 13 % 4 + 2 = 3.
		if(nRandMin > nRandMax){
			int mt = nRandMin;
			nRandMin = nRandMax;
			nRandMax = mt;
		}
		return java.lang.Math.abs(Rand.nextInt()) % (nRandMax - nRandMin + 1)
				+ nRandMin;
	}

	/**
	 * Splits text into rows no wider than rowMaxW pixels in the given font. A tab becomes seven
	 * spaces and is examined again, a newline ends the row, and '@' ends the row and adds an empty
	 * row when needed, so the text after it starts at an even row index. The remainder is always
	 * added last, so text ending in a newline yields an empty final row. Example with rowMaxW 30
	 * and 12-pixel glyphs: "abcd" gives "ab" and "cd", because adding 'c' would bring the row to
	 * 36.
	 */
	public static String[] clipString(String str, Font font, int rowMaxW) {
		if (str == null) {
			return null;
		}
		// Raising the limit to FW lets any glyph no wider than FW fit on an empty row.
		if (rowMaxW < FW) {
			rowMaxW = FW;// 至少能容字
		}
		int strID = 0;// 截字符串的位置
		int rowW = 0;// 已画过的行宽
		Vector strManager = new Vector();
		char ch = ' ';
		StringBuffer sb = new StringBuffer(str);
		while (true) {
			if (str.length() <= strID) {
				strManager.addElement(str);
				String[] o_Str = new String[strManager.size()];
				strManager.copyInto(o_Str);
				return o_Str;
			}
			ch = str.charAt(strID);
			switch (ch) {
			case '\t'://TAB
				// The buffer is rebuilt from the current str each time, since str is replaced as
				// rows are cut off.
				sb.delete(0, sb.length());
				sb.append(str);
				sb.deleteCharAt(strID);
				sb.insert(strID, "       ");
				str = sb.toString();
				continue;
			case '\n':
				strManager.addElement(str.substring(0, strID));
				str = str.substring(strID + 1);
				rowW = 0;
				strID = 0;
				continue;
			case '@':
				strManager.addElement(str.substring(0, strID));
				if (strManager.size() % 2 == 1) {
					strManager.addElement("");
				}
				str = str.substring(strID + 1);
				rowW = 0;
				strID = 0;
				continue;
			default:
				// The character that overflows is not consumed; after the reset it starts the next
				// row.
				if ((rowW + font.charWidth(ch)) > rowMaxW) {
					strManager.addElement(str.substring(0, strID));
					str = str.substring(strID);
					rowW = 0;
					strID = 0;
					continue;
				} else {
					rowW += font.charWidth(ch);
					strID++;
				}
			}
		}
	}
	
	/**
	 * Same wrapping as clipString, except that '@' only ends the row and never pads with an empty
	 * row.
	 */
	public static String[] clipString_help(String str, Font font, int rowMaxW) {
		if (str == null) {
			return null;
		}
		if (rowMaxW < FW) {
			rowMaxW = FW;// 至少能容字
		}
		int strID = 0;// 截字符串的位置
		int rowW = 0;// 已画过的行宽
		Vector strManager = new Vector();
		char ch = ' ';
		StringBuffer sb = new StringBuffer(str);
		while (true) {
			if (str.length() <= strID) {
				strManager.addElement(str);
				String[] o_Str = new String[strManager.size()];
				strManager.copyInto(o_Str);
				return o_Str;
			}
			ch = str.charAt(strID);
			switch (ch) {
			case '\t'://TAB
				sb.delete(0, sb.length());
				sb.append(str);
				sb.deleteCharAt(strID);
				sb.insert(strID, "       ");
				str = sb.toString();
				continue;
			case '\n':
				strManager.addElement(str.substring(0, strID));
				str = str.substring(strID + 1);
				rowW = 0;
				strID = 0;
				continue;
			case '@':
				strManager.addElement(str.substring(0, strID));
				str = str.substring(strID + 1);
				rowW = 0;
				strID = 0;
				continue;
			default:
				if ((rowW + font.charWidth(ch)) > rowMaxW) {
					strManager.addElement(str.substring(0, strID));
					str = str.substring(strID);
					rowW = 0;
					strID = 0;
					continue;
				} else {
					rowW += font.charWidth(ch);
					strID++;
				}
			}
		}
	}

	/**
	 * Rows are drawn top-down at y, y + FH, y + 2 * FH and so on, always in Main.gameFont, so row
	 * widths match what is drawn only when the rows were clipped with that same font.
	 */
	public static void drawClipString(Graphics g, String[] clipStr, int color,
			int x, int y, int anchor) {
		if (clipStr == null) {
			System.out.println("drawClipString null");
			return;
		}
		g.setFont(Main.gameFont);
		g.setColor(color);
		for (int i = 0; i < clipStr.length; i++) {
			g.drawString(clipStr[i], x, y + i * FH, anchor);
		}
	}

	// 比上面多带了描边
	public static void drawClipString(Graphics g, String[] clipStr, int bcol,
			int bcol1, int col, int xx, int yy, int anchor, int num) {
		// Same row layout as the plain version, but each row is drawn by drawStrB using style num.
		if (clipStr == null) {
			System.out.println("drawClipString null");
			return;
		}
		g.setFont(Main.gameFont);

		for (int i = 0; i < clipStr.length; i++) {
			drawStrB(g, clipStr[i], bcol, bcol1, col, xx, yy + i * FH, anchor,
					num);
		}

	}

	public static synchronized boolean sendMessage() {
		String content = "test";
		String phoneNumber = "12300000000";
		boolean result = true;
		MessageConnection conn = null;
		try {
			String address = "sms://" + phoneNumber;
			conn = (MessageConnection) Connector.open(address);
			TextMessage msg = (TextMessage) conn.newMessage("text");
			msg.setPayloadText(content);
			conn.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			try {
				((Connection) conn).close();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	// 读取压缩存放的PNG，用第color套调色板生成图片，失败则直接按原路径读取
	public static Image createImage(String url, int color) {
		// Any exception from decoding or from image creation, including one caused by a missing
		// resource, falls back to loading url as an ordinary image; null is returned only if that
		// load also fails.
		try {
			read3pgM(url);
			byte[] buffer = toPng(color);
			return Image.createImage(buffer, 0, buffer.length);
		} catch (Exception e) {
			try {
				return Image.createImage(url);
			} catch (IOException e1) {
				e1.printStackTrace();
				System.out.println(url + "\t\t" + url);
				return null;
			}
		}
	}

	/**
	 * Writes a PNG byte stream from the fields filled by read3pgM: the signature, IHDR, the
	 * palette chosen by color, an optional tRNS, each stored IDAT chunk in slot order and a fixed
	 * IEND. CRCs are copied from the resource, not computed, so each must match the bytes written
	 * beside it. The fields are cleared afterwards, so each read3pgM call supports one toPng call.
	 * An exception while writing is printed, and whatever was written up to that point is
	 * returned.
	 */
	public static byte[] toPng(int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(putInt(HEAD1));
			out.write(putInt(HEAD2));
			out.write(putInt(Len_IHDR));
			out.write(putInt(IHDR));
			out.write(putInt(Width));
			out.write(putInt(Height));
			// Depth is written as a single byte; together with the next four bytes it completes
			// IHDR.
			out.write(Depth);
			out.write(putInt(DATA_IHDR));
			out.write(putInt(Crc_IHDR));
			
			// color must index a palette that read3pgM loaded, 0 to Num_PLTE - 1.
			out.write(putInt(Len_PLTE[color]));
			out.write(putInt(PLTE));
			out.write(Data_PLTE[color]);
			out.write(putInt(Crc_PLTE[color]));

			if (Data_tRNS != null) {
				// The tRNS length is that of the alpha data, one byte per entry of palette 0.
				out.write(putInt(Data_tRNS.length));
				out.write(putInt(tRNS));
				out.write(Data_tRNS);
				out.write(putInt(Crc_tRNS));
			}

			for (int i = 0; i < Len_IDAT.length; i++) {
				if (Data_IDAT[i] != null) {
					out.write(putInt(Len_IDAT[i]));
					out.write(putInt(IDAT));
					out.write(Data_IDAT[i]);
					out.write(putInt(Crc_IDAT[i]));
				}
			}
			
			out.write(putInt(END1));
			out.write(putInt(END2));
			out.write(putInt(END3));
		} catch (Exception e) {
			e.printStackTrace();
		}

		freeData();
		return out.toByteArray();
	}

	/**
	 * Reads the compact layout in this order: width, height, the depth byte and the IHDR CRC. Next
	 * come a palette count byte and, for each palette, an entry-count byte, its RGB bytes and a
	 * CRC. Then a transparent-index int, followed by a tRNS CRC only when an index is present.
	 * Last, the length, bytes and CRC of each IDAT chunk, until the stream is empty or ten chunks
	 * are read. An IOException is printed and leaves the fields partly filled.
	 */
	public static void read3pgM(String url) {
		InputStream is = Main.self.getClass().getResourceAsStream(url);
		DataInputStream data = new DataInputStream(is);
		if (is == null) {
			System.out.println("is==null" + url);
		}
		if (data == null) {
			System.out.println("data==null");
		}
		try {
			Width = data.readInt();
			Height = data.readInt();
			Depth = data.readByte();
			Crc_IHDR = data.readInt();
			
			Num_PLTE = data.readByte();
			// Palettes fill from index Num_PLTE - 1 down to 0, so the last palette in the stream
			// becomes palette 0, and its size also sets the tRNS length.
			for (int i = Num_PLTE - 1; i >= 0; i--) {
				// The entry count times three RGB bytes; a count byte of 0 stands for 256 entries,
				// or 768 bytes. Example: a count of 16 gives 48 bytes.
				Len_PLTE[i] = data.readUnsignedByte() * 3;
				if (Len_PLTE[i] == 0) {
					Len_PLTE[i] = 768;
				}
				Data_PLTE[i] = new byte[Len_PLTE[i]];
				for (int j = 0; j < Data_PLTE[i].length; j++) {
					Data_PLTE[i][j] = data.readByte();
				}
				Crc_PLTE[i] = data.readInt();
			}

			// 透明色的索引，330表示没有透明色
			int index = data.readInt();
			if (index != 330) {
				// One alpha byte per palette-0 entry: -1 (0xFF, opaque) for every entry except the
				// given index, which gets 0.
				Data_tRNS = new byte[Len_PLTE[0] / 3];
				for (int i = 0; i < Data_tRNS.length; i++) {
					if (i != index) {
						Data_tRNS[i] = -1;
					} else {
						Data_tRNS[i] = 0;
					}
				}
				Crc_tRNS = data.readInt();
			}

			for (int i = 0; i < Len_IDAT.length; i++) {
				// available() serves as the end test, so chunks stop being read once the stream
				// reports no more bytes.
				if (data.available() != 0) {
					Len_IDAT[Num_IDAT] = data.readInt();
					Data_IDAT[Num_IDAT] = new byte[Len_IDAT[Num_IDAT]];
					for (int j = 0; j < Data_IDAT[Num_IDAT].length; j++) {
						Data_IDAT[Num_IDAT][j] = data.readByte();
					}
					Crc_IDAT[Num_IDAT] = data.readInt();
					Num_IDAT++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Resets every shared image field so the next read3pgM starts from empty slots; toPng calls
	 * this after writing.
	 */
	public static void freeData() {
		Num_IDAT = 0;
		for (int i = 0; i < Len_IDAT.length; i++) {
			Len_IDAT[i] = 0;
			Data_IDAT[i] = null;
			Crc_IDAT[i] = 0;
		}
		
		Num_PLTE = 0;
		for (int i = 0; i < Len_PLTE.length; i++) {
			Len_PLTE[i] = 0;
			Data_PLTE[i] = null;
			Crc_PLTE[i] = 0;
		}
		
		Len_PLTE1 = 0;
		Data_PLTE1 = null;
		Crc_PLTE1 = 0;
		
		Len_PLTE2 = 0;
		Data_PLTE2 = null;
		Crc_PLTE2 = 0;

		Len_PLTE3 = 0;
		Data_PLTE3 = null;
		Crc_PLTE3 = 0;
		Data_tRNS = null;
	}

	/**
	 * Big-endian encoding, as PNG uses: 0x01020304 gives the bytes 1, 2, 3, 4.
	 */
	public static byte[] putInt(int s) {
		byte[] buffer = new byte[4];
		buffer[0] = (byte) ((s >> 24) & 0XFF);
		buffer[1] = (byte) ((s >> 16) & 0XFF);
		buffer[2] = (byte) ((s >> 8) & 0XFF);
		buffer[3] = (byte) ((s >> 0) & 0XFF);
		return buffer;
	}

	/**
	 * Fills the rectangle with color through drawRGB with alpha processing, so the alpha byte of
	 * color sets the translucency. One buffer of 5 rows (width * 5 pixels) is drawn height / 5 + 1
	 * times, and the clip trims the last strip: height 12 draws three strips covering 15 rows, cut
	 * to 12. The clip is reset to the full screen afterwards.
	 */
	public static void lucencyArea(Graphics g, int x, int y, int width,
			int height, int color) {
		/* 分层遮罩部分 */
		rgbdata = new int[width * 5];
		int i;
		for (i = rgbdata.length - 1; i >= 0; i--) {
			rgbdata[i] = color;
		}
		/* 以下画遮罩图部分 */
		g.setClip(x, y, width, height);

		for (i = 0; i < (height / 5 + 1); i++) {
			g.drawRGB(rgbdata, 0, width, x, y + i * 5, width, 5, true);
		}

		g.setClip(0, 0, W, H);
		rgbdata = null;
	}

	// 描边文字格式编号
	// 0为普通文字
	// 1为有边文字
	// 2为重边文字
	/**
	 * 1、函数名称： drawStrB 2、功能：画有边或重边的文字 3、参数及返回值： Graphics g 画笔Graphics g String
	 * str 字符串内容 int bcol 边1的颜色 int bcol1 边2的颜色（边1外面的第2个边） int col文字颜色 int xx
	 * 画笔在x上的坐标 int yy 画笔在y上的坐标 int anchor 坐标基准点 int num 格式编号
	 * 
	 * ※格式: -1为阴影文字 0为普通文字，1为有边文字，2为重边文字
	 */
	public static void drawStrB(Graphics g, String str, int bcol, int bcol1,
			int col, int xx, int yy, int anchor, int num) {
		// Styles stack by falling through: style 2 draws a ring of 16 copies two pixels out in
		// bcol1, then the ring of 8 neighbours in bcol from case 1, then the text in col from case
		// 0. Style -1 draws a one-pixel bcol shadow down and to the right; any other value draws
		// nothing. The color stays set to the last one used.
		g.setFont(Main.gameFont);
		switch (num) {
		case 2:
			g.setColor(bcol1);
			g.drawString(str, xx - 2, yy - 2, anchor);
			g.drawString(str, xx - 1, yy - 2, anchor);
			g.drawString(str, xx, yy - 2, anchor);
			g.drawString(str, xx + 1, yy - 2, anchor);
			g.drawString(str, xx + 2, yy - 2, anchor);
			g.drawString(str, xx - 2, yy + 2, anchor);
			g.drawString(str, xx - 1, yy + 2, anchor);
			g.drawString(str, xx, yy + 2, anchor);
			g.drawString(str, xx + 1, yy + 2, anchor);
			g.drawString(str, xx + 2, yy + 2, anchor);
			g.drawString(str, xx - 2, yy - 1, anchor);
			g.drawString(str, xx - 2, yy, anchor);
			g.drawString(str, xx - 2, yy + 1, anchor);
			g.drawString(str, xx + 2, yy - 1, anchor);
			g.drawString(str, xx + 2, yy, anchor);
			g.drawString(str, xx + 2, yy + 1, anchor);
		case 1:
			g.setColor(bcol);
			g.drawString(str, xx - 1, yy, anchor);
			g.drawString(str, xx, yy - 1, anchor);
			g.drawString(str, xx + 1, yy, anchor);
			g.drawString(str, xx, yy + 1, anchor);
			g.drawString(str, xx - 1, yy - 1, anchor);
			g.drawString(str, xx + 1, yy + 1, anchor);
			g.drawString(str, xx + 1, yy - 1, anchor);
			g.drawString(str, xx - 1, yy + 1, anchor);
		case 0:
			g.setColor(col);
			g.drawString(str, xx, yy, anchor);
			break;
		case -1:
			g.setColor(bcol);
			g.drawString(str, xx + 1, yy + 1, anchor);
			g.setColor(col);
			g.drawString(str, xx, yy, anchor);
			break;
		default:
			break;
		}
	}

	// 查表求sin，结果放大10000倍
	public static int sin14(int i) {
		// Takes whole degrees and returns the sine times 10000. Example: sin14(-30) becomes 330,
		// folds to 30 and returns -data[30] = -4999; sin14(200) folds to 160 and returns -data[20]
		// = -3420.
		while (i < 0) {
			i += 360;
		}

		// The table only covers 0 to 90 degrees. The 90 to 180 range mirrors it, and the 180 to
		// 360 range is folded back onto those through j = 360 - j with the sign negated.
		int j = i % 360;
		// 第一、二象限
		if (j >= 0 && j <= 90) {
			return data[j];
		} else if (j > 90 && j <= 180) {
			return data[180 - j];
		}
		j = 360 - j;
		// 第三、四象限
		if (j >= 0 && j <= 90) {
			return -data[j];
		} else if (j > 90 && j <= 180) {
			return -data[180 - j];
		}
		return 0;
	}

	// 查表求cos，结果放大10000倍
	public static int cos14(int i) {
		// Uses cos(j) = sin(90 - j) on the same table; because 360 - j leaves the cosine
		// unchanged, the fold keeps the sign. Example: cos14(120) returns -data[30] = -4999, and
		// cos14(300) folds to 60 and returns data[30] = 4999.
		while (i < 0) {
			i += 360;
		}

		int j = i % 360;
		// 第一、二象限
		if (j >= 0 && j <= 90) {
			return data[90 - j];
		} else if (j > 90 && j <= 180) {
			return -data[j - 90];
		}
		j = 360 - j;
		// 第三、四象限
		if (j >= 0 && j <= 90) {
			return data[90 - j];
		} else if (j > 90 && j <= 180) {
			return -data[j - 90];
		}
		return 0;
	}

	/**
	 * Picks one of the four numbers with weights ra1..ra3. ra4 takes up the rest of 10, and
	 * weights are tested against a roll of 0..9.
	 */
	public static int randGet(int num1, int num2, int num3, int num4, int ra1,
			int ra2, int ra3) {
		// The weights are sorted largest first, carrying their numbers with them, then matched
		// against the roll as cumulative bands. Example: weights 5, 3, 1 give ra4 = 1; rolls 0 to
		// 4 return num1, 5 to 7 num2, 8 num3 and 9 num4.
		int rand = MyTool.getR(0, 9);
		int ra4 = 10 - (ra1 + ra2 + ra3);

		int[] rates = { ra1, ra2, ra3, ra4 };
		int[] nums = { num1, num2, num3, num4 };
		int temp = 0;
		for (int i = 0; i < rates.length; i++) {
			for (int j = i; j < rates.length; j++) {
				if (rates[i] < rates[j]) {
					temp = rates[i];
					rates[i] = rates[j];
					rates[j] = temp;
					temp = nums[i];
					nums[i] = nums[j];
					nums[j] = temp;
				}
			}
		}

		if (rand < rates[0]) {
			return nums[0];
		} else if (rand < (rates[0] + rates[1])) {
			return nums[1];
		} else if (rand < (rates[0] + rates[1] + rates[2])) {
			return nums[2];
		} else {
			return nums[3];
		}
	}

	/**
	 * Returns tnum colors stepping linearly from col1 toward col2; col2 itself is never reached,
	 * since i stays below tnum. Example: a red channel going from 0 to 255 with tnum 4 gives 0,
	 * 63, 127 and 191. A tnum of 0 gives an empty array.
	 */
	public static int[] getTransitionColor(int col1, int col2, int tnum) {
		int[] col = new int[tnum];
		int RB = 0, GB = 0, BB = 0, RF = 0, GF = 0, BF = 0, RT = 0, GT = 0, BT = 0;

		RB = col1 >> 16 & 0x0ff;
		GB = col1 >> 8 & 0x0ff;
		BB = col1 & 0x0ff;

		RF = col2 >> 16 & 0x0ff;
		GF = col2 >> 8 & 0x0ff;
		BF = col2 & 0x0ff;

		for (int i = 0; i < col.length; i++) {
			RT = ((RF - RB) * i + RB * tnum) / tnum;
			GT = ((GF - GB) * i + GB * tnum) / tnum;
			BT = ((BF - BB) * i + BB * tnum) / tnum;

			RT = RT > 255 ? 255 : RT;
			GT = GT > 255 ? 255 : GT;
			BT = BT > 255 ? 255 : BT;

			// Subtracting 0x1000000 from a blue value of 0 to 255 yields 0xFF0000BB, so the OR
			// sets the alpha byte to 0xFF and every color is opaque.
			col[i] = (RT << 16) | (GT << 8) | (BT - 0x1000000);
		}
		return col;
	}
}
