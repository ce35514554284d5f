package com.drasara.ys20.utils;

/**
 * Hex text and bytes. The compact form (two upper-case hex digits per byte, nothing between) is
 * the one the sync files and the device check command are stored in.
 */
public class ByteDataConvertUtil {

    /**
     * Bytes of a hex string, two digits per byte, either case; a trailing odd digit is ignored.
     */
    public static byte[] hexToByteArray(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex with a space between the bytes, e.g. "0A FF 10", for reading in logs.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Compact upper-case hex, e.g. "0AFF10".
     */
    public static String bytesToHexString2(byte[] bytes) {
        return to16String(bytes, 0, bytes.length);
    }

    /**
     * The reverse of bytesToHexString2(byte[]): the bytes of a compact hex string.
     */
    public static byte[] bytesToHexString2(String hex) {
        return hexToByteArray(hex);
    }

    /**
     * Compact upper-case hex of length bytes from offset, e.g. the device id in the info packet.
     * It stops at the end of the buffer.
     */
    public static String to16String(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        int end = Math.min(bytes.length, offset + length);
        for (int i = offset; i < end; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
