package garbevan.prominent.config;

import java.util.ArrayList;
import java.util.List;

/** {@code interaction_lock.json}: where interactions are locked, and the items and blocks still allowed there. */
public class InteractionLockConfig {
    public List<String> locked_dimensions = new ArrayList<>();
    public List<String> interactable_items = new ArrayList<>();
    public List<String> interactable_blocks = new ArrayList<>();
}
