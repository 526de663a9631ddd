/*
 * Stand-in for the time servers time.google.com and cn.pool.ntp.org (outside code that can't be
 * had here): an SNTP server (RFC 4330) on UDP port 123 that answers every client request with
 * this machine's clock, as a stratum-1 server.
 * Run from the project directory, as root (port 123):
 *   java -Djdk.net.hosts.file=stubs/servers/hosts stubs/servers/SntpServer.java
 * It listens on the address that stubs/servers/hosts gives time.google.com and prints one line
 * once it does.
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SntpServer {
    public static void main(String[] args) throws Exception {
        InetAddress addr = InetAddress.getByName("time.google.com");
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(addr, 123));
        System.out.println("SntpServer: ntp://time.google.com on " + addr.getHostAddress() + ":123");
        byte[] in = new byte[512];
        while (true) {
            DatagramPacket req = new DatagramPacket(in, in.length);
            socket.receive(req);
            long received = System.currentTimeMillis();
            if (req.getLength() < 48 || (in[0] & 7) != 3) continue;	// client mode only
            byte[] r = new byte[48];
            r[0] = (byte) ((in[0] & 0x38) | 4);	// no leap warning, the client's version, server mode
            r[1] = 1;				// stratum 1
            r[2] = in[2];			// poll
            r[3] = (byte) -20;			// precision about 1 us
            r[12] = 'L'; r[13] = 'O'; r[14] = 'C'; r[15] = 'L';	// reference id
            stamp(r, 16, received);		// reference time
            System.arraycopy(in, 40, r, 24, 8);	// originate = the client's transmit time
            stamp(r, 32, received);		// receive time
            stamp(r, 40, System.currentTimeMillis());	// transmit time
            socket.send(new DatagramPacket(r, 48, req.getSocketAddress()));
        }
    }

    /** Java milliseconds as an NTP timestamp (seconds since 1900 and a binary fraction). */
    static void stamp(byte[] b, int off, long ms) {
        long s = ms / 1000 + 2208988800L, f = (ms % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--, s >>= 8, f >>= 8) {
            b[off + i] = (byte) s;
            b[off + 4 + i] = (byte) f;
        }
    }
}
