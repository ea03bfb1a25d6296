/*
 * Tracks what the player last saw for three notices: an update message, the style count and the
 * background count, so the game can tell when something new appears. The constructor seeds
 * per-edition default counts, and init overwrites them from a saved string. checkStatus compares
 * the current value with the stored one and can record it. getData writes the map back in the same
 * §-separated key=value format that init reads.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

public final class UpdateMessages
{
	public final SingletonAbstract singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();

	public enum Mode
	{
		UPDATE,
		NEWSTYLE,
		NEWBACKGROUND
	}

	/**
	 * Values are strings: an MD5 hash for UPDATE and decimal counts for the other two modes.
	 */
	public final ObjectMap<Mode, String> messages = new ObjectMap<>(3);

	public UpdateMessages()
	{
		this.messages.put(Mode.UPDATE, "");
		this.messages.put(Mode.NEWSTYLE, "");
		this.messages.put(Mode.NEWBACKGROUND, "");

		// Editions not listed here keep empty strings for all three modes.
		switch(SingletonAbstract.gameVersion)
		{
			case SPRINGTIME:
			case CLASSIC:
			{
				this.messages.put(Mode.NEWSTYLE, "9");
				this.messages.put(Mode.NEWBACKGROUND, "5");
				break;
			}
			case SHUFFLE:
			{
				this.messages.put(Mode.NEWSTYLE, "5");
				this.messages.put(Mode.NEWBACKGROUND, "0");
				break;
			}
			case ANIMALKINGDOM:
			{
				this.messages.put(Mode.NEWSTYLE, "6");
				this.messages.put(Mode.NEWBACKGROUND, "0");
				break;
			}
			case UNDERTHESEA:
			{
				this.messages.put(Mode.NEWSTYLE, "7");
				this.messages.put(Mode.NEWBACKGROUND, "3");
				break;
			}
			case FORKIDS:
			{
				this.messages.put(Mode.NEWSTYLE, "8");
				this.messages.put(Mode.NEWBACKGROUND, "3");
				break;
			}
			case XMAS:
			{
				this.messages.put(Mode.NEWSTYLE, "9");
				this.messages.put(Mode.NEWBACKGROUND, "3");
				break;
			}
			case HALLOWEEN:
			{
				this.messages.put(Mode.NEWSTYLE, "8");
				this.messages.put(Mode.NEWBACKGROUND, "4");
				break;
			}
		}
	}

	public boolean checkStatus(Mode mode, boolean store)
	{
		String string = "";
		boolean ret;

		switch(mode)
		{
			case UPDATE:
			{
				string = SingletonAbstract.md5(this.singleton.getLocalString("menu_message_update_" + (Gdx.app.getType() == Application.ApplicationType.iOS ? "ios" : "android")));

				// rsFlag is true only when an earlier hash exists and differs from the current
				// one; an empty stored value counts as never seen.
				PrefsAbstract.rsFlag = !string.equals(this.messages.get(Mode.UPDATE)) && !this.messages.get(Mode.UPDATE).isEmpty();
				break;
			}
			case NEWSTYLE:
			{
				string = "" + this.singleton.getPurchases().getPurchasesStyleSize();
				break;
			}
			case NEWBACKGROUND:
			{
				string = "" + this.singleton.getPurchases().getPurchasesBackgroundSize();
				break;
			}
		}

		// True means nothing changed. For example, a stored "5" with getPurchasesStyleSize
		// returning 5 gives true. When store is set, the current value replaces the entry either
		// way.
		ret = string.equals(this.messages.get(mode));
		if(store)
		{
			this.messages.put(mode, string);
		}

		return ret;
	}

	public String getData()
	{
		return "update=" + this.messages.get(Mode.UPDATE) + "§" +
				"newstyle=" + this.messages.get(Mode.NEWSTYLE) + "§" +
				"newbackground=" + this.messages.get(Mode.NEWBACKGROUND);
	}

	public void init(String data)
	{
		final String[] mtmp = data.split("§");

		// Input without a § separator is ignored entirely. Entries with unknown keys or without a
		// value are skipped, for example "update=" splits into one part, so the defaults remain.
		if(mtmp.length > 1)
		{
			for(final String mtmpString : mtmp)
			{
				final String[] split = mtmpString.split("=");
				if(split.length > 1)
				{
					try
					{
						switch(split[0])
						{
							case "update":
							{
								this.messages.put(Mode.UPDATE, split[1]);
								break;
							}
							case "newstyle":
							{
								this.messages.put(Mode.NEWSTYLE, split[1]);
								break;
							}
							case "newbackground":
							{
								this.messages.put(Mode.NEWBACKGROUND, split[1]);
								break;
							}
						}
					}
					catch(Exception ignored)
					{
					}
				}
			}
		}
	}
}
