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
	private static final int NTP_PORT = 123;
	private static final int NTP_PACKET_SIZE = 48;
	private static final int NTP_VERSION = 3;
	private static final int NTP_MODE_CLIENT = 3;
	private static final int TRANSMIT_OFFSET = 40;
	/** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Java epoch). */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	private long mNtpTime;
	private long mNtpTimeReference;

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
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			buffer[0] = (byte) (NTP_MODE_CLIENT | (NTP_VERSION << 3));
			long requestTime = System.currentTimeMillis();
			long requestTicks = SystemClock.elapsedRealtime();
			writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
			byte[] sent = new byte[8];
			System.arraycopy(buffer, TRANSMIT_OFFSET, sent, 0, 8);
			socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

			DatagramPacket response = new DatagramPacket(new byte[NTP_PACKET_SIZE], NTP_PACKET_SIZE);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			long responseTime = requestTime + (responseTicks - requestTicks);
			byte[] r = response.getData();

			int leap = (r[0] >> 6) & 3, mode = r[0] & 7, stratum = r[1] & 0xff;
			if (response.getLength() < NTP_PACKET_SIZE || leap == 3 || (mode != 4 && mode != 5)
					|| stratum == 0 || stratum > 15)
				return false;
			// The server copies our transmit time into its originate field (bytes 24..31).
			for (int i = 0; i < 8; i++)
				if (r[24 + i] != sent[i])
					return false;
			long receiveTime = readTimeStamp(r, 32);
			long transmitTime = readTimeStamp(r, 40);
			if (transmitTime == 0)
				return false;
			long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
			mNtpTime = responseTime + clockOffset;
			mNtpTimeReference = responseTicks;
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
		return mNtpTime;
	}

	/** SystemClock.elapsedRealtime() when the reply arrived. */
	public long getNtpTimeReference() {
		return mNtpTimeReference;
	}

	private static long read32(byte[] b, int offset) {
		return ((long) (b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
				| ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
	}

	/**
	 * NTP timestamp to Java milliseconds (0 for an all-zero stamp). Seconds with the top bit
	 * clear are taken as after 2036-02-07, as RFC 4330 section 3 says.
	 */
	private static long readTimeStamp(byte[] b, int offset) {
		long seconds = read32(b, offset);
		long fraction = read32(b, offset + 4);
		if (seconds == 0 && fraction == 0)
			return 0;
		if ((seconds & 0x80000000L) == 0)
			seconds += 0x100000000L;
		return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000) / 0x100000000L;
	}

	private static void writeTimeStamp(byte[] b, int offset, long time) {
		long seconds = time / 1000 + OFFSET_1900_TO_1970;
		long fraction = (time % 1000) * 0x100000000L / 1000;
		for (int i = 3; i >= 0; i--, seconds >>= 8, fraction >>= 8) {
			b[offset + i] = (byte) seconds;
			b[offset + 4 + i] = (byte) fraction;
		}
	}
}
