package garbevan.prominent.client;

import net.fabricmc.api.ClientModInitializer;

/** The client entrypoint: registers the spell icon builder. */
public final class ProminentClient implements ClientModInitializer {
  @Override
  public void onInitializeClient() {
    SimplySwordsSpellIcons.register();
  }
}
