#!/usr/bin/env bash
# Run by Maven at generate-sources: puts each AAR's classes on the class path, makes the libraries'
# resources readable by Debian's aapt 1 (API 29 framework), links them with the app's resources into
# target/resources.ap_ and generates the libraries' R classes. The app keeps its own R.java.
set -euo pipefail
T=target; X=$T/aar-x; FW=/usr/share/android-framework-res/framework-res.apk
stamp=$T/resources.ap_
if [ -f $stamp ] && [ $stamp -nt pom.xml ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $stamp)" ]; then exit 0; fi
rm -rf $X $T/generated-sources/r
mkdir -p $X $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1
  done
  [ -d "$d/res" ] && [ -s "$d/R.txt" ] || continue
  for r in "$d"/res/*-v[3-9][0-9]; do [ -e "$r" ] && rm -rf "$r"; done
  if [ -f "$d/res/values/values.xml" ] && grep -q '<macro' "$d/res/values/values.xml"; then
    perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' "$d/res/values/values.xml" > "$d/macros"
    find "$d/res" -name '*.xml' -print0 | xargs -0 perl -pi -e '
      BEGIN { open M, "<", "'"$d/macros"'"; while (<M>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
      s/\@macro\/(\w+)/$m{$1}/g; $_ = "" if /<macro name=/'
  fi
  find "$d"/res/values* -name '*.xml' -print0 | xargs -0 perl -pi -e '
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s{<attr\b[^>]*>}{ my $t = $&; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t }ge;
    s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    s{<attr name="android:lStar"/>}{<attr format="float" name="android_lStar"/>}g'
  find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  res+=(-S "$d/res"); pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" -m -J $T/generated-sources/r --custom-package "${pkgs[0]}" \
  --extra-packages "$extra" -F $stamp
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s\nandroid_custom_package=br.com.meltefen\n' \
  $stamp > $T/test-classes/com/android/tools/test_config.properties
