package mainGame;

import java.io.IOException;

import engine.core.io.DataStream;
import engine.scene.Positionable;

public class TileMap {

   // Number of cells per layer
   private static int[] layerSizes;
   // Map cell state data
   private static CellState[][] cells;

   // Number of map layers
   private static int layerCount;

   // Number of entries read from the data file
   private static int entryCount;
   // Entries read from the data file
   private static ScriptCommand[] entries;

   // Number of loot tables
   private static int lootTableCount;
   // Loot tables of value triplets
   private static MapLink[] lootTables;

   // Number of values in each grid row
   private static int gridWidth;
   // Number of grid rows
   private static int gridHeight;
   // State grid: rows of animation/facing-kind pairs, one column per state
   private static IntPair[] stateGrid;

   private static final byte defaultStep = 10;
   // Path to the data file
   private static final String dataPath = "/rdataj.bin";


   public static final byte KIND_NONE = 0;
   public static final byte KIND_SOLID = 1;
   public static final byte KIND_HALF = 2;
   public static final byte KIND_HAZARD = 3;

   public static final byte FLAG_BLOCK = 1;
   public static final byte FLAG_HALF = 2;
   public static final byte FLAG_CLIMB = 4;
   public static final byte FLAG_HURT = 8;

   public static final byte STATE_IDLE = 0;
   public static final byte STATE_RUN = 1;
   public static final byte STATE_JUMP = 2;

   public static final byte MODE_NORMAL = 0;
   public static final byte MODE_LOOP = 1;
   public static final byte MODE_ONCE = 2;
   public static final byte MODE_PING = 3;

   public static final byte DIR_UP = 0;
   public static final byte DIR_DOWN = 1;
   public static final byte DIR_LEFT = 2;
   public static final byte DIR_RIGHT = 3;

   // Initialize map layers
   public static void initLayers(int count) {
      layerCount = count;
      layerSizes = new int[layerCount];
      cells = new CellState[layerCount][];
      int i = 0;
      while (i < layerCount) {
         layerSizes[i] = 0;
         cells[i] = null;
         i = i + 1;
      }
      // A read failure is ignored. Any table that was not reached stays as it was, which is null
      // on the first load.
      try {
         loadFile(dataPath);
      } catch (IOException e) {
      }
   }

   // Load map data from file
   public static void loadFile(String path) throws IOException {
      DataStream in;
      byte[] header = new byte[7];
      in = new DataStream(path);
      try {
         in.getStream().read(header, 0, 7);
         // The entry, loot and state-grid tables are read only if all seven header bytes match exactly.
         // Otherwise nothing is read and the stream is just closed.
         if (header[0] == 83 && header[1] == 69 && header[2] == 82 && header[3] == 79 && header[4] == 76 && header[5] == 69 && header[6] == 10) {
            readEntries(in);
            readLootTables(in);
            readGrid(in);
         }
      } finally {
         in.close();
      }
   }

   // Read the entry table
   private static void readEntries(DataStream in) throws IOException {
      int i;
      entryCount = in.readShort();
      // A count of zero or less leaves entries unallocated. Any later lookup through data[3] then
      // cannot work.
      if (entryCount <= 0) {
         return;
      }
      entries = new ScriptCommand[entryCount];
      i = 0;
      while (i < entryCount) {
         entries[i] = new ScriptCommand();
         entries[i].label = in.readString();
         entries[i].code = in.readByte();
         entries[i].type = in.readShort();
         entries[i].stateGridRow = in.readShort();
         entries[i].lootTable = in.readShort();
         entries[i].valueCount = in.readShort();
         // valueCount is how many ints follow for this entry. refreshLayer and refreshCell copy
         // it into the cell's valueCount.
         entries[i].values = new int[entries[i].valueCount];
         int h = 0;
         while (h < entries[i].valueCount) {
            entries[i].values[h] = in.readInt();
            h = h + 1;
         }
         i = i + 1;
      }
   }

   // Read the loot tables
   private static void readLootTables(DataStream in) throws IOException {
      lootTableCount = in.readShort();
      if (lootTableCount <= 0) {
         return;
      }
      lootTables = new MapLink[lootTableCount];
      int i = 0;
      while (i < lootTableCount) {
         lootTables[i] = new MapLink();
         lootTables[i].count = in.readShort();
         if (lootTables[i].count > 0) {
            // Each loot table holds count triplets stored flat, so part p of triplet i sits at i*3+p.
            // For example, count 2 reads 6 signed bytes.
            lootTables[i].values = new int[lootTables[i].count * 3];
            int j = 0;
            while (j < lootTables[i].count * 3) {
               lootTables[i].values[j] = in.readByte();
               j = j + 1;
            }
         }
         i = i + 1;
      }
   }

   // Read the state grid of animation/facing-kind pairs
   private static void readGrid(DataStream in) throws IOException {
      int i;
      gridWidth = in.readShort();
      gridHeight = in.readShort();
      // If either dimension is zero or less, stateGrid is left unallocated.
      if (gridWidth <= 0 || gridHeight <= 0) {
         return;
      }
      stateGrid = new IntPair[gridHeight];
      i = 0;
      while (i < gridHeight) {
         stateGrid[i] = new IntPair();
         stateGrid[i].animations = new int[gridWidth];
         stateGrid[i].facingKinds = new int[gridWidth];
         int j = 0;
         while (j < gridWidth) {
            // Each column is stored as an animation short followed by a facing-kind short.
            stateGrid[i].animations[j] = in.readShort();
            stateGrid[i].facingKinds[j] = in.readShort();
            j = j + 1;
         }
         i = i + 1;
      }
   }

   // Free all map data
   public static void release() {
      layerSizes = null;
      cells = null;
      entries = null;
      lootTables = null;
      stateGrid = null;
   }

   // Set layer size
   public static void setLayerSize(int layer, int size) {
      layerSizes[layer] = size;
      // This must run for a layer before any refresh or state call touches its cells. New cells
      // start with no values and no stats.
      cells[layer] = new CellState[size];
      int i = 0;
      while (i < layerSizes[layer]) {
         cells[layer][i] = new CellState();
         cells[layer][i].valueCount = 0;
         cells[layer][i].stats = null;
         i = i + 1;
      }
   }

   // Find entry by code and sprite type
   private static int findEntry(int code, int type) {
      int i = 0;
      while (i < entryCount) {
         if (entries[i].code == code && entries[i].type == type) {
            return i;
         }
         i = i + 1;
      }
      // Returns -1 when nothing matches. Callers store this in data[3] to mean "no entry".
      return -1;
   }

   // Refresh state and animation of a cell
   private static void applyState(Positionable pos, int layer, int cell, int state, int facing, boolean force) {
      // The cell's entry stateGridRow selects the grid row, and the state selects the column. So
      // the state must be below gridWidth. facingKinds give the kind and animations the base animation.
      int kind = stateGrid[entries[cells[layer][cell].data[3]].stateGridRow].facingKinds[state];
      int animation = stateGrid[entries[cells[layer][cell].data[3]].stateGridRow].animations[state];
      boolean flip = false;
      // If both state and facing equal the stored ones, nothing happens at all, not even with force
      // set.
      if (cells[layer][cell].data[0] != state || cells[layer][cell].data[1] != facing) {
         cells[layer][cell].data[0] = state;
         cells[layer][cell].data[1] = facing;
         // For kind 0, facing 1 adds one to the animation and facings 2 and 3 add two. For example,
         // base animation 5 with facing 2 plays animation 7, flipped.
         if (kind == 0) {
            if (facing == 1) {
               animation++;
            } else if (facing == DIR_LEFT) {
               animation += 2;
               flip = true;
            } else if (facing == DIR_RIGHT) {
               animation += 2;
            }
         } else if (kind == 2) {
            if (facing == DIR_LEFT) {
               flip = true;
            }
         } else if (kind == 1) {
            if (facing == DIR_LEFT) {
               flip = true;
            } else if (facing == 0 || facing == 1) {
               // For kind 1, the flip in facings 0 and 1 is taken from the sprite's current flip
               // instead of being fixed.
               flip = pos.isFlipped(cell);
            }
         }
         // With force set, setAnimation runs even when the animation is unchanged. setFacing
         // passes false, so it only restarts an animation that differs.
         if (force || animation != pos.getAnimation(cell)) {
            pos.setAnimation(cell, animation, 0);
         }
         pos.setFlipped(cell, flip);
      }
   }

   // Set cell state, keeping the current facing
   public static void setState(Positionable pos, int layer, int cell, byte state) {
      // This reuses the stored facing in data[1], so only the state changes.
      applyState(pos, layer, cell, state, cells[layer][cell].data[1], true);
   }

   // Set cell state and facing together
   public static void setStateAndFacing(Positionable pos, int layer, int cell, byte state, byte facing) {
      applyState(pos, layer, cell, state, facing, true);
   }

   // Set facing, keeping the current state
   public static void setFacing(Positionable pos, byte layer, int cell, byte facing) {
      applyState(pos, layer, cell, cells[layer][cell].data[0], facing, false);
   }

   // Get cell data value
   public static int getCellValue(int layer, int cell, int index) {
      return cells[layer][cell].data[index];
   }

   // Reset all visible cells on a layer from their entries
   public static void refreshLayer(Positionable pos, int layer) {
      int i = 0;
      while (i < layerSizes[layer]) {
         // Clear existing stats so they get recreated
         cells[layer][i].stats = null;
         cells[layer][i].valueCount = 0;
         // Hidden cells lose their stats but keep their old data[0], data[1] and data[3].
         if (!pos.isHidden(i)) {
            cells[layer][i].data[0] = 0;
            cells[layer][i].data[1] = 0;
            cells[layer][i].data[3] = findEntry(pos.getCode(i), pos.getType(i));
            if (cells[layer][i].data[3] == -1) {
               cells[layer][i].valueCount = 0;
            } else {
               cells[layer][i].valueCount = entries[cells[layer][i].data[3]].valueCount;
               if (cells[layer][i].valueCount > 0) {
                  int n = cells[layer][i].valueCount;
                  // The stats are a per-cell copy of the entry's values, so setStat never changes
                  // the shared entry.
                  cells[layer][i].stats = new int[n];
                  int k = 0;
                  while (k < n) {
                     cells[layer][i].stats[k] = entries[cells[layer][i].data[3]].values[k];
                     k = k + 1;
                  }
               }
               // data[1] was just zeroed, so facing 1 always differs and the animation and flip are
               // always refreshed.
               setStateAndFacing(pos, layer, i, (byte)0, (byte)1);
            }
         }
         i = i + 1;
      }
   }

   // Reset a single cell from its entry
   public static void refreshCell(Positionable pos, int layer, int cell) {
      // Clear existing stats so they get recreated
      cells[layer][cell].stats = null;
      cells[layer][cell].valueCount = 0;
      cells[layer][cell].data[0] = 0;
      cells[layer][cell].data[1] = 0;
      // Unlike refreshLayer, there is no hidden check here. The cell is rebuilt regardless.
      cells[layer][cell].data[3] = findEntry(pos.getCode(cell), pos.getType(cell));
      if (cells[layer][cell].data[3] == -1) {
         if (cells[layer][cell].valueCount > 0) {
            cells[layer][cell].stats = null;
         }
         cells[layer][cell].valueCount = 0;
      } else {
         cells[layer][cell].valueCount = entries[cells[layer][cell].data[3]].valueCount;
         if (cells[layer][cell].valueCount > 0) {
            int n = cells[layer][cell].valueCount;
            // stats was nulled above, so a fresh array is always made here.
            if (cells[layer][cell].stats == null) {
               cells[layer][cell].stats = new int[n];
            }
            int k = 0;
            while (k < n) {
               cells[layer][cell].stats[k] = entries[cells[layer][cell].data[3]].values[k];
               k = k + 1;
            }
         }
         setStateAndFacing(pos, layer, cell, (byte)0, (byte)1);
      }
   }

   // Check if two one-dimensional spans overlap
   public static boolean spansOverlap(int p1, int s1, int p2, int s2) {
      int diff = 0;
      // This compares doubled centres: |(2*p1+s1)-(2*p2+s2)| <= s1+s2. The test is inclusive. For
      // example, p1=0 s1=10 with p2=10 s2=5 gives |-15| <= 15, so spans that only touch at 10
      // count as overlapping.
      diff = p1 + p1 - p2 - p2 + s1 - s2;
      if (GameUtil.abs(diff) <= s1 + s2) {
         return true;
      }
      return false;
   }

   // Check if two rectangles overlap
   public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
      if (spansOverlap(x1, w1, x2, w2) && spansOverlap(y1, h1, y2, h2)) {
         return true;
      }
      return false;
   }

   // Check if a value lies in [lo, hi)
   public static boolean inBounds(int value, int lo, int hi) {
      // The range is half-open, so hi itself is outside.
      return value >= lo && value < hi;
   }

   // Check if a point is inside a rectangle
   public static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
      return inBounds(x, rx, rx + rw) && inBounds(y, ry, ry + rh);
   }

   // Check if a coordinate is inside the visible screen area
   public static boolean inScreen(int x, int y) {
      // Coordinates must be screen-relative. Callers subtract the camera position first.
      return inRect(x, y, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }

   // Check if two positionable objects touch
   public static boolean touches(Positionable a, int aCell, boolean aHit, Positionable b, int bCell, boolean bHit) {
      int ax;
      int ay;
      short aw;
      short ah;
      int bx = 0;
      int bY = 0;
      short bW = 0;
      short bH = 0;
      // Each side uses either its body box (getHit*, when aHit or bHit is set) or its attack box
      // (getBox*), offset from its position.
      if (aHit) {
         ax = a.getX(aCell) + a.getHitX(aCell);
         ay = a.getY(aCell) + a.getHitY(aCell);
         aw = a.getHitW(aCell);
         ah = a.getHitH(aCell);
      } else {
         ax = a.getX(aCell) + a.getBoxX(aCell);
         ay = a.getY(aCell) + a.getBoxY(aCell);
         aw = a.getBoxW(aCell);
         ah = a.getBoxH(aCell);
      }
      if (bHit) {
         bx = b.getX(bCell) + b.getHitX(bCell);
         bY = b.getY(bCell) + b.getHitY(bCell);
         bW = b.getHitW(bCell);
         bH = b.getHitH(bCell);
      } else {
         bx = b.getX(bCell) + b.getBoxX(bCell);
         bY = b.getY(bCell) + b.getBoxY(bCell);
         bW = b.getBoxW(bCell);
         bH = b.getBoxH(bCell);
      }
      return rectsOverlap(ax, ay, aw, ah, bx, bY, bW, bH);
   }

   // Get stat index of the cell
   public static int getStat(int layer, int cell, int index) {
      return cells[layer][cell].stats[index];
   }

   // Set stat index of the cell
   public static void setStat(int layer, int cell, int index, int value) {
      cells[layer][cell].stats[index] = value;
   }

   // Number of triplets in the cell's loot table
   public static int getLootCount(int layer, int cell) {
      // The cell needs a valid entry (data[3] not -1), and that entry's lootTable must index
      // an allocated loot table.
      return lootTables[entries[cells[layer][cell].data[3]].lootTable].count;
   }

   // Get one part of a loot triplet
   public static int getLootValue(int layer, int cell, int index, int part) {
      return lootTables[entries[cells[layer][cell].data[3]].lootTable].values[index * 3 + part];
   }

   // Get the cell entry's value at index
   public static int getEntryValue(int layer, int cell, int index) {
      return entries[cells[layer][cell].data[3]].values[index];
   }


}
