package me.dm7.barcodescanner.zxing;

public final class R {
    
    private R() {}
    
    public static final class attr {
        
        private attr() {}
        
        public static final int borderAlpha = 0x7f040045;

        public static final int borderColor = 0x7f040046;

        public static final int borderLength = 0x7f040047;

        public static final int borderWidth = 0x7f040048;

        public static final int cornerRadius = 0x7f0400c8;

        public static final int finderOffset = 0x7f040101;

        public static final int laserColor = 0x7f040147;

        public static final int laserEnabled = 0x7f040148;

        public static final int maskColor = 0x7f04019e;

        public static final int roundedCorner = 0x7f0401e5;

        public static final int shouldScaleToFill = 0x7f0401fb;

        public static final int squaredFinder = 0x7f04020d;
    }
    
    public static final class color {
        
        private color() {}
        
        public static final int viewfinder_border = 0x7f0600b6;

        public static final int viewfinder_laser = 0x7f0600b7;

        public static final int viewfinder_mask = 0x7f0600b8;
    }
    
    public static final class integer {
        
        private integer() {}
        
        public static final int viewfinder_border_length = 0x7f0b0010;

        public static final int viewfinder_border_width = 0x7f0b0011;
    }
    
    public static final class styleable {
        
        private styleable() {}
        
        public static final int[] BarcodeScannerView = {
            0x7f040045, 0x7f040046, 0x7f040047, 0x7f040048, 0x7f0400c8,
            0x7f040101, 0x7f040147, 0x7f040148, 0x7f04019e, 0x7f0401e5,
            0x7f0401fb, 0x7f04020d};

        public static final int BarcodeScannerView_borderAlpha = 0;

        public static final int BarcodeScannerView_borderColor = 1;

        public static final int BarcodeScannerView_borderLength = 2;

        public static final int BarcodeScannerView_borderWidth = 3;

        public static final int BarcodeScannerView_cornerRadius = 4;

        public static final int BarcodeScannerView_finderOffset = 5;

        public static final int BarcodeScannerView_laserColor = 6;

        public static final int BarcodeScannerView_laserEnabled = 7;

        public static final int BarcodeScannerView_maskColor = 8;

        public static final int BarcodeScannerView_roundedCorner = 9;

        public static final int BarcodeScannerView_shouldScaleToFill = 10;

        public static final int BarcodeScannerView_squaredFinder = 11;
    }
}
