/*
 * Creates antenna gain models: one typed method per ITU antenna class, each a direct constructor
 * call, and one reflective method for any AntennaGain class with a (model, peak gain) public
 * constructor, such as AntennaManufacturerData.
 */
package org.cymero.model.antenna;

import org.cymero.model.plugin.antenna.ITU_R_F1245Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_2_Input;
import org.cymero.model.plugin.antenna.ITU_R_F1336_4_rec_3_Input;
import org.cymero.model.plugin.antenna.ITU_R_F699Input;
import org.cymero.model.types.AntennaGain;

public class AntennaGainFactory {

    /**
     * Makes the antenna of the given class through its (model, peak gain) constructor.
     */
    public <T> AntennaGain<T> getByClass(Class<? extends AntennaGain<T>> type, T model, double peakGain) {
        try {
            // The first public constructor is used, so the class should have exactly one, taking
            // the model and a double; peakGain is boxed and unboxed again by reflection. A failure
            // inside the constructor arrives wrapped as InvocationTargetException, which is then
            // wrapped again.
            return type.cast(type.getConstructors()[0].newInstance(model, peakGain));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make antenna " + type.getName(), e);
        }
    }

    public AntennaGain<ITU_R_F1336_4_rec_2_Input> getITU_R_F1336_4_rec_2Antenna(ITU_R_F1336_4_rec_2_Input input, double peakGain) {
        return new ITU_R_F1336_4_rec_2Antenna(input, peakGain);
    }

    public AntennaGain<ITU_R_F1336_4_rec_3_Input> getITU_R_F1336_4_rec_3Antenna(ITU_R_F1336_4_rec_3_Input input, double peakGain) {
        return new ITU_R_F1336_4_rec_3Antenna(input, peakGain);
    }

    public AntennaGain<ITU_R_F699Input> getITU_R_F699Antenna(ITU_R_F699Input input, double peakGain) {
        return new ITU_R_F699Antenna(input, peakGain);
    }

    public AntennaGain<ITU_R_F1245Input> getITU_R_F1245Antenna(ITU_R_F1245Input input, double peakGain) {
        return new ITU_R_F1245Antenna(input, peakGain);
    }
}
