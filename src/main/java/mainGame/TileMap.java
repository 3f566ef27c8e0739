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

   // Number of link tables
   private static int linkCount;
   // Link tables of value triplets
   private static MapLink[] links;

   // Number of values in each grid row
   private static int gridWidth;
   // Number of grid rows
   private static int gridHeight;
   // Grid rows of value/offset pairs
   private static IntPair[] gridTiles;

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
         // The entry, link and grid tables are read only if all seven header bytes match exactly.
         // Otherwise nothing is read and the stream is just closed.
         if (header[0] == 83 && header[1] == 69 && header[2] == 82 && header[3] == 79 && header[4] == 76 && header[5] == 69 && header[6] == 10) {
            readEntries(in);
            readLinks(in);
            readGrid(in);
         }
      } finally {
         in.close();
      }
   }

   // Read the entry table
   private static void readEntries(DataStream in) throws IOException {
      int i;
      DataStream ds = in;
      entryCount = ds.readShort();
      // A count of zero or less leaves entries unallocated. Any later lookup through data[3] then
      // cannot work.
      if (entryCount <= 0) {
         return;
      }
      entries = new ScriptCommand[entryCount];
      i = 0;
      while (i < entryCount) {
         entries[i] = new ScriptCommand();
         entries[i].label = ds.readString();
         entries[i].code = ds.readByte();
         entries[i].offset = ds.readShort();
         entries[i].width = ds.readShort();
         entries[i].extra = ds.readShort();
         entries[i].height = ds.readShort();
         // height is how many ints follow for this entry. refreshLayer and refreshCell copy it
         // into valueCount.
         entries[i].values = new int[entries[i].height];
         int h = 0;
         while (h < entries[i].height) {
            entries[i].values[h] = ds.readInt();
            h = h + 1;
         }
         i = i + 1;
      }
   }

   // Read the link tables
   private static void readLinks(DataStream in) throws IOException {
      DataStream ds = in;
      linkCount = ds.readShort();
      if (linkCount <= 0) {
         return;
      }
      links = new MapLink[linkCount];
      int i = 0;
      while (i < linkCount) {
         links[i] = new MapLink();
         links[i].count = ds.readShort();
         if (links[i].count > 0) {
            // Each link holds count triplets stored flat, so part p of triplet i sits at i*3+p.
            // For example, count 2 reads 6 signed bytes.
            links[i].values = new int[links[i].count * 3];
            int j = 0;
            while (j < links[i].count * 3) {
               links[i].values[j] = ds.readByte();
               j = j + 1;
            }
         }
         i = i + 1;
      }
   }

   // Read the grid of value/offset pairs
   private static void readGrid(DataStream in) throws IOException {
      int i;
      DataStream ds = in;
      gridWidth = ds.readShort();
      gridHeight = ds.readShort();
      // If either dimension is zero or less, gridTiles is left unallocated.
      if (gridWidth <= 0 || gridHeight <= 0) {
         return;
      }
      gridTiles = new IntPair[gridHeight];
      i = 0;
      while (i < gridHeight) {
         gridTiles[i] = new IntPair();
         gridTiles[i].values = new int[gridWidth];
         gridTiles[i].offsets = new int[gridWidth];
         int j = 0;
         while (j < gridWidth) {
            // Each column is stored as a value short followed by an offset short.
            gridTiles[i].values[j] = ds.readShort();
            gridTiles[i].offsets[j] = ds.readShort();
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
      links = null;
      gridTiles = null;
   }

   // Set layer size
   public static void setLayerSize(int layer, int size) {
      layerSizes[layer] = size;
      // This must run for a layer before any refresh or state call touches its cells. New cells
      // start with no values and no temps.
      cells[layer] = new CellState[size];
      int i = 0;
      while (i < layerSizes[layer]) {
         cells[layer][i] = new CellState();
         cells[layer][i].valueCount = 0;
         cells[layer][i].temps = null;
         i = i + 1;
      }
   }

   // Find entry by code and offset
   private static int findEntry(int code, int offset) {
      int i = 0;
      while (i < entryCount) {
         if (entries[i].code == code && entries[i].offset == offset) {
            return i;
         }
         i = i + 1;
      }
      // Returns -1 when nothing matches. Callers store this in data[3] to mean "no entry".
      return -1;
   }

   // Refresh state and frame of a cell
   private static void applyState(Positionable pos, int layer, int cell, int state, int mode, boolean force) {
      Positionable obj = pos;
      int layerIdx = layer;
      int cellIdx = cell;
      int newState = state;
      int newMode = mode;
      boolean forceFrame = force;
      // The cell's entry width selects the grid row, and the state selects the column. So the
      // state must be below gridWidth. offsets give the kind and values give the base frame.
      int kind = gridTiles[entries[cells[layerIdx][cellIdx].data[3]].width].offsets[newState];
      int frame = gridTiles[entries[cells[layerIdx][cellIdx].data[3]].width].values[newState];
      boolean shouldLoop = false;
      // If both state and mode equal the stored ones, nothing happens at all, not even with force
      // set.
      if (cells[layerIdx][cellIdx].data[0] != newState || cells[layerIdx][cellIdx].data[1] != newMode) {
         cells[layerIdx][cellIdx].data[0] = newState;
         cells[layerIdx][cellIdx].data[1] = newMode;
         // For kind 0, mode 1 adds one frame and modes 2 and 3 add two. For example, base frame 5
         // in mode 2 draws frame 7 with the loop flag set.
         if (kind == 0) {
            if (newMode == 1) {
               frame++;
            } else if (newMode == 2) {
               frame += 2;
               shouldLoop = true;
            } else if (newMode == 3) {
               frame += 2;
            }
         } else if (kind == 2) {
            if (newMode == 2) {
               shouldLoop = true;
            }
         } else if (kind == 1) {
            if (newMode == 2) {
               shouldLoop = true;
            } else if (newMode == 0 || newMode == 1) {
               // For kind 1, the flag in modes 0 and 1 is taken from the object's blocked state
               // instead of being fixed.
               shouldLoop = obj.isBlocked(cellIdx);
            }
         }
         // With force set, setFrame runs even when the frame is unchanged. setStateAt passes
         // false, so it only resets a frame that differs.
         if (forceFrame || frame != obj.getFrame(cellIdx)) {
            obj.setFrame(cellIdx, frame, 0);
         }
         obj.setFlipped(cellIdx, shouldLoop);
      }
   }

   // Set cell state with current animation mode
   public static void setState(Positionable pos, int layer, int cell, byte state) {
      // This reuses the stored mode in data[1], so only the state changes.
      applyState(pos, layer, cell, state, cells[layer][cell].data[1], true);
   }

   // Set cell state and animation mode together
   public static void setStateWith(Positionable pos, int layer, int cell, byte state, byte mode) {
      applyState(pos, layer, cell, state, mode, true);
   }

   // Set animation mode, keeping the current state
   public static void setStateAt(Positionable pos, byte layer, int cell, byte mode) {
      applyState(pos, layer, cell, cells[layer][cell].data[0], mode, false);
   }

   // Get cell data value
   public static int getCellValue(int layer, int cell, int index) {
      return cells[layer][cell].data[index];
   }

   // Reset all visible cells on a layer from their entries
   public static void refreshLayer(Positionable pos, int layer) {
      int i = 0;
      while (i < layerSizes[layer]) {
         // Clear existing temps so they get recreated
         cells[layer][i].temps = null;
         cells[layer][i].valueCount = 0;
         // Hidden cells lose their temps but keep their old data[0], data[1] and data[3].
         if (!pos.isHidden(i)) {
            cells[layer][i].data[0] = 0;
            cells[layer][i].data[1] = 0;
            cells[layer][i].data[3] = findEntry(pos.getCode(i), pos.getType(i));
            if (cells[layer][i].data[3] == -1) {
               cells[layer][i].valueCount = 0;
            } else {
               cells[layer][i].valueCount = entries[cells[layer][i].data[3]].height;
               if (cells[layer][i].valueCount > 0) {
                  int n = cells[layer][i].valueCount;
                  // The temps are a per-cell copy of the entry's values, so setTemp never changes
                  // the shared entry.
                  cells[layer][i].temps = new int[n];
                  int k = 0;
                  while (k < n) {
                     cells[layer][i].temps[k] = entries[cells[layer][i].data[3]].values[k];
                     k = k + 1;
                  }
               }
               // data[1] was just zeroed, so mode 1 always differs and the frame and flag are
               // always refreshed.
               setStateWith(pos, layer, i, (byte)0, (byte)1);
            }
         }
         i = i + 1;
      }
   }

   // Reset a single cell from its entry
   public static void refreshCell(Positionable pos, int layer, int cell) {
      // Clear existing temps so they get recreated
      cells[layer][cell].temps = null;
      cells[layer][cell].valueCount = 0;
      cells[layer][cell].data[0] = 0;
      cells[layer][cell].data[1] = 0;
      // Unlike refreshLayer, there is no hidden check here. The cell is rebuilt regardless.
      cells[layer][cell].data[3] = findEntry(pos.getCode(cell), pos.getType(cell));
      if (cells[layer][cell].data[3] == -1) {
         if (cells[layer][cell].valueCount > 0) {
            cells[layer][cell].temps = null;
         }
         cells[layer][cell].valueCount = 0;
      } else {
         cells[layer][cell].valueCount = entries[cells[layer][cell].data[3]].height;
         if (cells[layer][cell].valueCount > 0) {
            int n = cells[layer][cell].valueCount;
            // temps was nulled above, so a fresh array is always made here.
            if (cells[layer][cell].temps == null) {
               cells[layer][cell].temps = new int[n];
            }
            int k = 0;
            while (k < n) {
               cells[layer][cell].temps[k] = entries[cells[layer][cell].data[3]].values[k];
               k = k + 1;
            }
         }
         setStateWith(pos, layer, cell, (byte)0, (byte)1);
      }
   }

   // Check if two one-dimensional spans overlap
   public static boolean inRange(int p1, int s1, int p2, int s2) {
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
      if (inRange(x1, w1, x2, w2) && inRange(y1, h1, y2, h2)) {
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
      // Each side independently uses either its hit box or its body box, offset from its position.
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

   // Get temp command slot value
   public static int getTemp(int layer, int cell, int index) {
      return cells[layer][cell].temps[index];
   }

   // Set temp command slot value
   public static void setTemp(int layer, int cell, int index, int value) {
      cells[layer][cell].temps[index] = value;
   }

   // Get tile link count for a cell
   public static int getLinkCount(int layer, int cell) {
      // The cell needs a valid entry (data[3] not -1), and that entry's extra must index an
      // allocated link table.
      return links[entries[cells[layer][cell].data[3]].extra].count;
   }

   // Get one part of a link triplet
   public static int getLinkValue(int layer, int cell, int index, int part) {
      return links[entries[cells[layer][cell].data[3]].extra].values[index * 3 + part];
   }

   // Get the cell entry's value at index
   public static int getEntryValue(int layer, int cell, int index) {
      return entries[cells[layer][cell].data[3]].values[index];
   }


}
