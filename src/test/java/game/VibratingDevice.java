package game;

import org.microemu.device.j2se.J2SEDevice;

/** MicroEmulator's default device, counting the vibrations it is asked for. */
public class VibratingDevice extends J2SEDevice {
    /**
     * Static and never reset here, so the count builds up across tests.
     */
    public static int vibrations;

    public boolean vibrate(int duration) {
        // Counts every request, whatever its duration.
        vibrations++;
        return true;
    }
}
