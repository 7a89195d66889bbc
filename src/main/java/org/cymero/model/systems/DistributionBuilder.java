/*
 * Builds the editor panel for the number of active mobile stations per base station and the
 * probability list behind that count. The panel's button opens a modal dialog with one probability
 * row per mobile-station frequency slot, and FrequencyCalculator seeds, labels and validates those
 * rows. Accepted rows are written back into the model's probability list, and the count is set to
 * the number of rows. Change and focus listeners compare the count with the list length and either
 * reopen the dialog or restore the count, which keeps the two aligned. Subclasses supply the
 * general settings and the frequency distribution for their system model type.
 */
package org.cymero.model.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.cymero.model.distributions.Distribution;
import org.cymero.model.factory.Factory;
import org.cymero.model.plugin.OptionalValue;
import org.cymero.model.plugin.UIModel;
import org.cymero.model.plugin.ui.CustomPanelBuilder;
import org.cymero.model.plugin.ui.CustomPanelModelEditor;
import org.cymero.model.plugin.ui.CymeroButton;
import org.cymero.model.plugin.ui.CymeroDialogBuilder;
import org.cymero.model.plugin.ui.CymeroPanel;
import org.cymero.model.plugin.ui.UIFactory;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUEDistribution;
import org.cymero.model.systems.ofdmauplink.ui.OFDMAUpLinkGeneralSettings;
import org.cymero.model.systems.ofdmauplink.ui.UEDistribution;
import org.cymero.model.systems.ofdmauplink.ui.UEProbability;
import org.cymero.model.systems.ofdmauplink.ui.UEProbabilityList;

/**
 * Generic over the system model, so one builder serves any model from which the two abstract
 * accessors can extract settings and a frequency distribution.
 */
public abstract class DistributionBuilder<SystemModelType> implements CustomPanelBuilder<OFDMAUEDistribution, SystemModelType> {

    /**
     * Returns an editor whose panel holds the count and whose model pairs that count with the
     * probability list this method edits through the dialog.
     */
    @Override
    public CustomPanelModelEditor<UEDistribution, OFDMAUEDistribution> build(OFDMAUEDistribution model, CymeroPanel<SystemModelType> modelEditor) {

        // Applies only to the count panel; the dialog's probability panel is always created
        // editable.
        final boolean readOnly = modelEditor.readOnly();

        UEDistribution proto = Factory.prototype(UEDistribution.class);
        // Seeds the count panel with the incoming model's value before the panel is built.
        Factory.when(proto.ue()).thenReturn(model.numberOfActiveMsPerBs());

        final CymeroPanel<UEDistribution> panel = Factory.uiFactory().createPanel(UEDistribution.class, Factory.build(proto), readOnly);
        final CymeroButton button = panel.getButton();

        // Any edit that leaves a relevant count different from the number of stored probabilities
        // opens the dialog; the size handed to the lambda is ignored here.
        panel.addChangeListener(changed -> checkFrequencyScheduling(panel, model, size -> button.doClick()));
        // Gaining focus with a mismatch also opens the dialog. Losing focus resets the count to
        // the stored list length, so a count of 5 with 4 probabilities becomes 4.
        panel.addFocusListener((component, gained) -> {
            if (gained) {
                checkFrequencyScheduling(panel, model, size -> button.doClick());
            } else {
                checkFrequencyScheduling(panel, model, size -> setUEValue(panel, size, true));
            }
        });

        button.onClick(() -> {

            // The system model is read when the button is clicked, so the current settings and
            // frequency are used rather than those at build time.
            SystemModelType ofdmaUpLink = modelEditor.getModel();
            final OFDMAUpLinkGeneralSettings settings = getGeneralSettings(ofdmaUpLink);

            int size;
            if (panel.getModel().ue().isRelevant()) {
                size = panel.getModel().ue().getValue();
            } else {
                // Integer division when the count is not relevant: 12 base-station subcarriers
                // over 3 per mobile station gives 4 rows.
                size = settings.maxSubcarriersBs() / settings.maxSubcarriersMs();
            }

            final FrequencyCalculator fCalc = new FrequencyCalculator(settings, getFrequency(ofdmaUpLink), size);

            // Works on a copy, so the model's own list changes only on an accepted OK.
            // updateProbabilities replaces the copy with equal shares only when its length differs
            // from size.
            List<Double> probabilities = new ArrayList<>(model.probabilities());
            fCalc.updateProbabilities(probabilities);
            UEProbabilityList prototype = Factory.prototype(UEProbabilityList.class);
            List<UEProbability> ueProbabilities = new ArrayList<>();

            for (int row = 0; row < probabilities.size(); row++) {
                // Each row is labelled with the centre frequency of its slot.
                ueProbabilities.add(getUEProbability(fCalc.getNameForRow(row), probabilities.get(row)));
            }

            Factory.when(prototype.probabilities()).thenReturn(ueProbabilities);

            final CymeroPanel<UEProbabilityList> listPanel = Factory.uiFactory().createPanel(UEProbabilityList.class, Factory.build(prototype), false);
            final CymeroDialogBuilder dialog = Factory.uiFactory().createDialog();
            dialog.setModal(true);
            dialog.setDialogSize(800, 600);
            dialog.showCancel();
            dialog.onOK(() -> {
                List<FrequencyCalculator.FrequencyCheckResult> results = new ArrayList<>();
                // The sum check uses the edited values, but the frequency check depends only on
                // the size fixed when the calculator was built. The first failing check shows an
                // error and makes the OK handler return false.
                results.add(fCalc.isSumLegal(listPanel.getModel().probabilities().stream().map(UEProbability::probability).collect(Collectors.toList())));
                results.add(fCalc.areFrequenciesLegal());
                for (FrequencyCalculator.FrequencyCheckResult result : results) {
                    if (!result.isSuccess()) {
                        Factory.uiFactory().showMessage(result.getTitle(), result.getMessage(), UIFactory.MessageType.ERROR);
                        return false;
                    }
                }
                // Only after both checks pass are the edited values copied into the model's list;
                // the count is then set to the accepted row count and marked relevant.
                setModelFromUEProbabilities(model.probabilities(), listPanel.getModel().probabilities());
                setUEValue(panel, listPanel.getModel().probabilities().size(), true);
                return true;
            });
            // When show returns false, the count is reset to the length of the stored list, which
            // the dialog has not changed.
            if (!dialog.show(listPanel)) {
                setUEValue(panel, model.probabilities().size(), true);
            }
        });

        return new CustomPanelModelEditor<UEDistribution, OFDMAUEDistribution>() {
            @Override
            public CymeroPanel<UEDistribution> getPanel() {
                return panel;
            }

            @Override
            public OFDMAUEDistribution getModel() {
                // Builds a fresh model on each call, pairing the panel's current count with the
                // model's probability list as updated by accepted dialogs.
                OFDMAUEDistribution prototype = Factory.prototype(OFDMAUEDistribution.class);
                Factory.when(prototype.numberOfActiveMsPerBs()).thenReturn(panel.getModel().ue());
                Factory.when(prototype.probabilities()).thenReturn(model.probabilities());
                return Factory.build(prototype);
            }
        };
    }

    /**
     * Replaces the count item with an OptionalValue carrying the given value and relevance, and
     * gives the calculated item the same relevance; every caller passes true.
     */
    private void setUEValue(CymeroPanel<UEDistribution> panel, int value, boolean relevant) {
        UIModel<UEDistribution> panelUIModel = panel.getUIModel();
        UEDistribution panelModel = panelUIModel.getModel();
        panelUIModel.forItem(panelModel.ue()).setValue(
                new OptionalValue<Integer>() {
                    @Override
                    public boolean isRelevant() {
                        return relevant;
                    }

                    @Override
                    public Integer getValue() {
                        return value;
                    }
                });
        panelUIModel.forItem(panelModel.calculated()).setRelevant(relevant);
    }

    /**
     * Runs the action with the stored list length only when the count is relevant and differs from
     * that length; an irrelevant or matching count does nothing.
     */
    private void checkFrequencyScheduling(CymeroPanel<UEDistribution> panel, OFDMAUEDistribution model, Consumer<Integer> action) {
        UEDistribution panelModel = panel.getModel();
        if (panelModel.ue().isRelevant()) {
            int ueValue = panelModel.ue().getValue();
            int propSize = model.probabilities().size();
            if (ueValue != propSize) {
                action.accept(propSize);
            }
        }
    }

    /**
     * Clears and refills the given list in place, in dialog row order, instead of replacing it.
     */
    private void setModelFromUEProbabilities(List<Double> probabilities, List<UEProbability> ueProbabilities) {
        probabilities.clear();
        for (UEProbability probability : ueProbabilities) {
            probabilities.add(probability.probability());
        }
    }

    /**
     * Builds one dialog row from a label and a probability through the factory's prototype
     * mechanism.
     */
    private UEProbability getUEProbability(String rowName, double probability) {
        UEProbability prototype = Factory.prototype(UEProbability.class);
        Factory.when(prototype.name()).thenReturn(rowName);
        Factory.when(prototype.probability()).thenReturn(probability);
        return Factory.build(prototype);
    }

    /**
     * Supplies the settings that size and space the slots for the given system model.
     */
    protected abstract OFDMAUpLinkGeneralSettings getGeneralSettings(SystemModelType model);

    /**
     * Supplies the frequency distribution whose lower bound FrequencyCalculator uses as the centre
     * of the band.
     */
    protected abstract Distribution getFrequency(SystemModelType model);
}
