/*
 * Stand-in for one YS20 or YS21 monitor, which this machine lacks; it plays the device on
 * Robolectric's Bluetooth LE shadows. While no phone is connected it advertises the RX service
 * under a name DeviceType maps to its type (YS20-xx, YS21-xx). It accepts the phone's connection,
 * offers the RX and TX characteristics with TX's client configuration, answers the commands the
 * phone writes (0x12 connect check, 0x13 device info, 0x14 product info of a YS20, 0x17 power,
 * "r1" starts the stream), then notifies the data frames (0x34/0x35) of the data file it is given,
 * spaced as their times in the file, and at the file's end drops the link and turns off, which
 * ends the phone's session.
 * The data file has the lines of the app's sync log, "yyyy-MM-dd HH:mm:ss:HEX"; lines of other
 * frames are skipped. What the phone hears over the air reaches it on the stand-in's own thread, as
 * the Bluetooth stack's callbacks reach an app on a binder thread; advertisements reach it on the
 * main looper every 100 ms. Its clock is the looper's (SystemClock), which a test moves on.
 */
package com.drasara.ys20.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Ys2xDevice {
    // the Nordic UART service of the firmware, and the client configuration descriptor
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final int type;
    private final String address, name;
    private final byte[] id = new byte[8];
    private final BufferedReader data;
    private final BlockingQueue<Runnable> air = new LinkedBlockingQueue<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private Thread radio;
    private volatile boolean on, off, connected;
    private byte[] owner;
    private Link link;
    private boolean streaming;
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private byte[] next;
    private long nextAt;
    private Long lag;

    /**
     * type 30 plays a YS20, 40 a YS21; address is "C0:00:00:00:00:30"-like; data is the file whose
     * frames it streams. The 8-byte device id is 00 F0 and the address.
     */
    public Ys2xDevice(int type, String address, File data) throws IOException {
        this.type = type;
        this.address = address;
        this.name = (type == 30 ? "YS20-" : "YS21-") + address.substring(15);
        this.data = new BufferedReader(new FileReader(data));
        id[1] = (byte) 0xF0;
        String[] parts = address.split(":");
        for (int i = 0; i < 6; i++) id[2 + i] = (byte) Integer.parseInt(parts[i], 16);
    }

    /**
     * A YS21 already bound to the phone whose check code is this (8 hex digits). A new one takes the
     * code of the first check it gets.
     */
    public Ys2xDevice ownedBy(String checkCode) {
        owner = hex(checkCode);
        return this;
    }

    public Ys2xDevice powerOn() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> air.add(() -> accept(gatt)));
        on = true;
        radio = new Thread(this::run, name);
        radio.setDaemon(true);
        radio.start();
        advertise();
        return this;
    }

    /** Stops at once: what the radio was telling the phone ends before this returns. */
    public void powerOff() throws InterruptedException {
        on = false;
        radio.interrupt();
        radio.join(2000);
    }

    /** True once the data has all been sent and the phone has been told of the dropped link. */
    public boolean isOff() {
        return off;
    }

    /** Reports itself to the phone's scans whose filters it matches, while no phone is connected. */
    private void advertise() {
        if (!on) return;
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null && !connected) {
            ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50,
                    SystemClock.elapsedRealtimeNanos());
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
                if (scan.scanCallback() != null && matches(scan.scanFilters(), result)) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        main.postDelayed(this::advertise, 100);
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters.isEmpty()) return true;
        for (ScanFilter filter : filters) if (filter.matches(result)) return true;
        return false;
    }

    /** Flags, the complete list of 128-bit service UUIDs (little-endian) and the complete name. */
    private byte[] advertisement() {
        byte[] n = name.getBytes();
        ByteBuffer b = ByteBuffer.allocate(23 + n.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        b.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        b.put((byte) (n.length + 1)).put((byte) 0x09).put(n);
        return b.array();
    }

    private void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Runnable r = streaming ? air.poll(2, TimeUnit.MILLISECONDS) : air.take();
                try {
                    if (r != null) r.run();
                    else if (streaming) sendFrames();
                } catch (RuntimeException | IOException | ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException stop) {
        }
    }

    /** The phone's connectGatt reached the device: the link comes up and the services are offered. */
    private void accept(BluetoothGatt gatt) {
        if (!on) return;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        link = new Link(gatt, shadowOf(gatt).getGattCallback(), tx);
        shadowOf(gatt).setGattCallback(link);
        shadowOf(gatt).addDiscoverableService(service);
        connected = true;
        shadowOf(gatt).notifyConnection(address);
    }

    /**
     * Sits between the shadow GATT and the phone's callback: what the shadow reports on the caller's
     * thread goes over the air to the phone on the radio thread; a state is reported once, and
     * nothing reaches a GATT the phone has closed.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback phone;
        final BluetoothGattCharacteristic tx;
        int state = BluetoothProfile.STATE_DISCONNECTED;

        Link(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic tx) {
            this.gatt = gatt;
            this.phone = phone;
            this.tx = tx;
        }

        void tell(Runnable r) {
            air.add(() -> {
                if (!shadowOf(gatt).isClosed()) r.run();
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            air.add(() -> {
                if (newState == state) return;
                state = newState;
                if (newState == BluetoothProfile.STATE_DISCONNECTED && link == this) streaming = connected = false;
                if (!shadowOf(gatt).isClosed()) phone.onConnectionStateChange(g, status, newState);
                if (!on && newState == BluetoothProfile.STATE_DISCONNECTED) off = true;
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            tell(() -> phone.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            tell(() -> phone.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] command = shadowOf(g).getLatestWrittenBytes().clone();
            tell(() -> phone.onCharacteristicWrite(g, c, status));
            air.add(() -> answer(this, command));
        }
    }

    private void answer(Link l, byte[] command) {
        if (l != link || l.state != BluetoothProfile.STATE_CONNECTED) return;
        if (Arrays.equals(command, "r1".getBytes())) {
            if (!streaming) lag = null;
            streaming = true;
            return;
        }
        byte[] reply = reply(command);
        if (reply != null) send(reply);
    }

    /** The reply frames, laid out as the phone's parsers read them. */
    private byte[] reply(byte[] c) {
        if (c.length < 4 || c[0] != 0x0A) return null;
        switch (c[1]) {
            case 0x12:
                // YS20: byte 2, 0 passed. YS21: the phone's check code back and byte 8, 1 passed
                if (type == 30) return new byte[]{0x0A, 0x12, 0x00, 0x00};
                byte[] code = Arrays.copyOfRange(c, 4, 8);
                if (owner == null) owner = code;
                return new byte[]{0x0A, 0x12, 0x00, 0x05, code[0], code[1], code[2], code[3],
                        (byte) (Arrays.equals(owner, code) ? 1 : 0)};
            case 0x13:
                // firmware 1.02.03 (bytes 4-6), hardware 1.xx (7, 8), device id (8-15)
                byte[] info = {0x0A, 0x13, 0x00, 0x0C, 1, 2, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0};
                System.arraycopy(id, 0, info, 8, 8);
                return info;
            case 0x14:
                // byte 2 0 is valid; made 2025-3-17 (bytes 4-7: 20, 25, month, day)
                return type == 30 ? new byte[]{0x0A, 0x14, 0x00, 0x04, 20, 25, 3, 17} : null;
            case 0x17:
                // byte 4 0 not charging; YS20 the voltage in mV (bytes 5, 6), YS21 the percent (5)
                return type == 30 ? new byte[]{0x0A, 0x17, 0x00, 0x03, 0x00, 0x0F, 0x3C}
                        : new byte[]{0x0A, 0x17, 0x00, 0x02, 0x00, 71};
        }
        return null;
    }

    /** A notification on TX, once the phone has enabled them in the client configuration. */
    private void send(byte[] value) {
        if (shadowOf(link.gatt).isClosed()
                || !Arrays.equals(link.tx.getDescriptor(CCCD).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return;
        }
        link.tx.setValue(value);
        link.phone.onCharacteristicChanged(link.gatt, link.tx, value);
    }

    /**
     * Sends the frames that are due: they keep the spacing of their times in the file, on the
     * looper clock, from the first one on, which goes when the stream starts.
     */
    private void sendFrames() throws IOException, ParseException {
        long now = SystemClock.uptimeMillis();
        while (true) {
            while (next == null) {
                String line = data.readLine();
                if (line == null) {
                    // all sent: the monitor is taken off and turns off
                    streaming = false;
                    on = false;
                    shadowOf(link.gatt).notifyDisconnection(address);
                    return;
                }
                line = line.trim();
                if (line.length() < 24 || line.charAt(19) != ':') continue;
                byte[] frame = hex(line.substring(20));
                if (frame[1] != 0x34 && frame[1] != 0x35) continue;
                next = frame;
                nextAt = time.parse(line.substring(0, 19)).getTime();
            }
            if (lag == null) lag = nextAt - now;
            if (nextAt - lag > now) return;
            send(next);
            next = null;
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
