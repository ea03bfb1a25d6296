/*
 * Keeps one undo snapshot for the gravity mode together with a preview index and a recent flag,
 * and converts them to and from a single string. getSaveString writes the fields before "@" and
 * the snapshot after it, and load reads that layout back. undo hands the snapshot to the gravity
 * playfield data and uses the undo counter held by the standard playfield data's undo system.
 */
package de.belladex.magicalchemist.physics;

import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.Singleton;

public class UndoSystemGravity
{
	public final StringBuilder saveBuilder = new StringBuilder();
	public String undoData = "";
	public final Singleton singleton = Singleton.getInstance();
	public int previewIndex = -1;
	public boolean recent = false;

	public UndoSystemGravity()
	{
	}

	public boolean dataAvailable()
	{
		return !undoData.isEmpty();
	}

	public String getSaveString()
	{
		// The output looks like preview=3:3§recent=true:true@ followed by undoData; each value is
		// written on both sides of the colon.
		saveBuilder.setLength( 0 );
		saveBuilder.append( "preview=" );
		saveBuilder.append( previewIndex ).append( ":" ).append( previewIndex );
		saveBuilder.append( "\u00a7" );
		saveBuilder.append( "recent=" );
		saveBuilder.append( recent ).append( ":" ).append( recent );
		saveBuilder.append( "@" );
		saveBuilder.append( undoData );

		return saveBuilder.toString();
	}

	public void load( String _load )
	{
		if( _load.isEmpty() )
		{
			return;
		}

		try
		{
			// For preview=3:3§recent=true:true@X this sets undoData to X, previewIndex to 3 and
			// recent to true.
			String[] dataParts = _load.split( "@" );

			if( dataParts.length > 1 ) // undo data present
				undoData = dataParts[ 1 ]; // set undo data

			String[] list = dataParts[ 0 ].split( "\u00a7" );

			for( String s : list )
			{
				String[] tempArray = s.split( "=" );

				if( tempArray.length != 2 ) // not a key=value entry
					continue;

				String[] tempArray2 = tempArray[ 1 ].split( "#" );

				for( String s2 : tempArray2 )
				{
					String[] tempArray3 = s2.split( ":" );

					if( tempArray3.length != 2 ) // not a value:value entry
						continue;

					if( tempArray[ 0 ].equals( "recent" ) ) // recent
					{
						recent = Boolean.parseBoolean( tempArray3[ 0 ] );
					}
					else // other data
					{
						int index = Integer.parseInt( tempArray3[ 0 ] ); // index

						if( tempArray[ 0 ].equals( "preview" ) ) // if form a preview
							previewIndex = index;
					}
				}
			}
		}
		catch( Exception e )
		{
			// A malformed number ends up here; any fields set before the failure keep their new
			// values.
			SingletonAbstract.errorMessage( "loadundo" );
		}
	}

	public void undo()
	{
		singleton.getPlayfieldDataGravity().load( undoData );
		// Clearing the snapshot makes undoPossible false until the next save stores a new one.
		recent = true;
		undoData = "";

		// The counter is decreased unless isAboBought returns true, but the label is refreshed in
		// both cases.
		if( !singleton.getPurchases().isAboBought() )
			singleton.getPlayfieldDataStd().undoSystem.counter--;

		singleton.getPlayfieldDataStd().undoSystem.counterLabel.setText( String.valueOf( singleton.getPlayfieldDataStd().undoSystem.counter ) );
		singleton.getAchievements().add( Achievements.REQUIREMENTLOCAL.UNDO );
	}

	public boolean undoPossible()
	{
		// An undo needs a stored snapshot and at least one undo left on the shared counter.
		return !undoData.isEmpty() && singleton.getPlayfieldDataStd().undoSystem.counter > 0; // undo available
	}

}
