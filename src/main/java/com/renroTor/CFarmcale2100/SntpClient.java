package com.renroTor.CFarmcale2100;

import android.os.SystemClock;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A simple SNTP client (RFC 4330) over UDP port 123. After a successful requestTime, the time now
 * is getNtpTime() + SystemClock.elapsedRealtime() - getNtpTimeReference().
 */
public class SntpClient {
	private static final int PORT = 123;
	private static final int PACKET_LEN = 48;
	private static final int VERSION = 3;
	private static final int MODE_CLIENT = 3;
	private static final int TX_STAMP_AT = 40;
	/** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Java epoch). */
	private static final long SECONDS_1900_TO_1970 = 2208988800L;

	private long serverTime;
	private long replyTicks;

	/**
	 * Asks host for the time. Returns true and sets getNtpTime/getNtpTimeReference on a valid
	 * reply; returns false on any failure or timeout, and never throws.
	 */
	public boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			InetAddress address = InetAddress.getByName(host);
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			byte[] buffer = new byte[PACKET_LEN];
			buffer[0] = (byte) (MODE_CLIENT | (VERSION << 3));
			long sendTime = System.currentTimeMillis();
			long sentAt = SystemClock.elapsedRealtime();
			putStamp(buffer, TX_STAMP_AT, sendTime);
			byte[] sent = new byte[8];
			System.arraycopy(buffer, TX_STAMP_AT, sent, 0, 8);
			socket.send(new DatagramPacket(buffer, buffer.length, address, PORT));

			DatagramPacket response = new DatagramPacket(new byte[PACKET_LEN], PACKET_LEN);
			socket.receive(response);
			long gotAt = SystemClock.elapsedRealtime();
			long arrival = sendTime + (gotAt - sentAt);
			byte[] r = response.getData();

			int leap = (r[0] >> 6) & 3, mode = r[0] & 7, stratum = r[1] & 0xff;
			if (response.getLength() < PACKET_LEN || leap == 3 || (mode != 4 && mode != 5)
					|| stratum == 0 || stratum > 15)
				return false;
			// The server copies our transmit time into its originate field (bytes 24..31).
			for (int i = 0; i < 8; i++)
				if (r[24 + i] != sent[i])
					return false;
			long serverGot = stampToMillis(r, 32);
			long serverSent = stampToMillis(r, 40);
			if (serverSent == 0)
				return false;
			long skew = ((serverGot - sendTime) + (serverSent - arrival)) / 2;
			serverTime = arrival + skew;
			replyTicks = gotAt;
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	/** Server time in Java milliseconds at the reply. */
	public long getNtpTime() {
		return serverTime;
	}

	/** SystemClock.elapsedRealtime() when the reply arrived. */
	public long getNtpTimeReference() {
		return replyTicks;
	}

	private static long unsigned32(byte[] b, int offset) {
		return ((long) (b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
				| ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
	}

	/**
	 * NTP timestamp to Java milliseconds (0 for an all-zero stamp). Seconds with the top bit
	 * clear are taken as after 2036-02-07, as RFC 4330 section 3 says.
	 */
	private static long stampToMillis(byte[] b, int offset) {
		long seconds = unsigned32(b, offset);
		long fraction = unsigned32(b, offset + 4);
		if (seconds == 0 && fraction == 0)
			return 0;
		if ((seconds & 0x80000000L) == 0)
			seconds += 0x100000000L;
		return (seconds - SECONDS_1900_TO_1970) * 1000 + (fraction * 1000) / 0x100000000L;
	}

	private static void putStamp(byte[] b, int offset, long time) {
		long seconds = time / 1000 + SECONDS_1900_TO_1970;
		long fraction = (time % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--, seconds >>= 8, fraction >>= 8) {
			b[offset + i] = (byte) seconds;
			b[offset + 4 + i] = (byte) fraction;
		}
	}
}
