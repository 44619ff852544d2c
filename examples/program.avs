# AVS program: one point a line, "series time value type"; '#' starts a comment.
# series 0 frequency [Hz]; 1 light [%], type 0 Synchro / 1 Asynchro; 2 sound [%], type a sound index
# time in seconds; a point's type holds for the interval up to the next point of its series
0 0 14 0
0 60 10 0
0 240 6 0
0 360 10 0
1 0 40 0
1 240 80 1
1 360 40 1
2 0 60 297
2 240 60 387
2 360 50 387
