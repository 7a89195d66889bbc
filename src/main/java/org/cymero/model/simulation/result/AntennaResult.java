package org.cymero.model.simulation.result;

/**
 * The direction (azimuth, elevation) in which an antenna is evaluated, with its mechanical tilt and
 * elevation compensation, in degrees.
 */
public class AntennaResult {

    private double azimuth;
    private double elevation;
    private double tilt;
    private double elevationCompensation;

    public double getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getTilt() {
        return tilt;
    }

    public void setTilt(double tilt) {
        this.tilt = tilt;
    }

    public double getElevationCompensation() {
        return elevationCompensation;
    }

    public void setElevationCompensation(double elevationCompensation) {
        this.elevationCompensation = elevationCompensation;
    }
}
